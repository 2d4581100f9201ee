/*
 * Coordinates decrypting an opus part by part through DecryptionService, held as one process-wide
 * instance. Callers set the context, opus directory and part count, and call initParts before
 * startDecryption or decryptPart. Those methods put one service intent per chosen part into
 * pendingIntents and start only the first. Each finished part comes back as a local broadcast to
 * OpusPartReceiver, which marks it in m_partDone, reports progress in a second local broadcast and
 * starts the next queued intent. Once a batch is used up, the next one is taken from the first
 * undone parts. decryptPart replaces the queue with the requested part and its neighbours.
 */
package de.veltelio.carusmusic.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.veltelio.carusmusic.domain.OpusPart;

import org.apache.commons.lang3.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class DecryptionManager {
  private static DecryptionManager s_instance;
  /**
   * Indexes of the current batch in the order their intents were queued; at most partCount entries
   * are used.
   */
  private int[] m_partIndexes;
  /**
   * One flag per part, true once its decrypted broadcast has arrived; null until initParts and
   * after reset.
   */
  private boolean[] m_partDone;
  private String m_opusDir;
  /**
   * Set by decryptPart when it clears the queue; while set, a finished part does not start a new
   * batch.
   */
  private boolean waiting = false;
  private boolean cancelled = false;
  private List<Intent> pendingIntents;
  private Context mContext;
  private int partCount;
  private boolean decrypting = false;
  private OpusPartReceiver m_receiver;

  private class OpusPartReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      switch (action) {
        case "de.veltelio.carusmusic.decryption.OPUS_PART_BROADCAST":
          onPartDecrypted(intent);
          return;
        default:
      }
    }
  }

  private void onPartDecrypted(Intent intent) {
    if (!cancelled) {
      // A missing extra reads as part 0.
      int partIndex = intent.getIntExtra("de.veltelio.carusmusic.decryption.STATUS", 0);

      if (m_partDone != null && partIndex >= 0 && partIndex < m_partDone.length) {
        m_partDone[partIndex] = true;
        // Position in the batch plus one: batch [3, 2, 4] and part 2 give 2, while a part outside
        // the batch or a null batch gives 0.
        int decryptedCount = ArrayUtils.indexOf(m_partIndexes, partIndex) + 1;
        String contentId = intent.getStringExtra("de.veltelio.carusmusic.decryption.CONTENT_ID");
        broadcastStatus(decryptedCount, contentId, false);

        boolean started = startNextPending();
        if (started || waiting) {
          // startNextPending always sets decrypting, so this clears it again when nothing was
          // started.
          decrypting = started;
          return;
        }

        // A new batch is chosen only once the part in the last slot, position partCount, has
        // finished.
        if ((decryptedCount >= this.partCount)) {
          m_partIndexes = null;
          startDecryption(contentId);
        }

      }
    } else {
      // A cancel swallows one part broadcast: the part is not marked done, nothing more is started
      // and both flags are cleared, while queued intents stay in pendingIntents.
      decrypting = false;
      cancelled = false;
    }
  }

  public void cancel() {
    // Has no effect unless a decryption is running.
    if (decrypting)
      cancelled = true;
  }

  public void stopDecryptionService() {
    Intent intent = new Intent(mContext, DecryptionService.class);
    mContext.stopService(intent);
  }

  private boolean startNextPending() {
    decrypting = true;
    // pendingIntents exists only after initParts, so that call must come first; intents leave in
    // the order they were added.
    synchronized (pendingIntents) {
      if (!pendingIntents.isEmpty()) {
        Intent intent = pendingIntents.remove(0);
        mContext.startService(intent);
        waiting = false;
        return true;
      }
    }
    return false;
  }

  private void broadcastStatus(int i, String contentId, boolean noDecryptionNeeded) {
    Intent statusIntent = new Intent("de.veltelio.carusmusic.decryption.BROADCAST_ACTION_OPUS_PART_DECRYPTION_COUNT").putExtra("de.veltelio.carusmusic.decryption.STATUS", i);
    statusIntent.putExtra("de.veltelio.carusmusic.decryption.NO_DECRYPTION_MEEDED", noDecryptionNeeded);
    statusIntent.putExtra("de.veltelio.carusmusic.decryption.CONTENT_ID", contentId);
    LocalBroadcastManager.getInstance(mContext).sendBroadcast(statusIntent);
  }

  private void enqueueParts(int count, String contentId) {
    int[] opusIndexes = m_partIndexes;
    String opusDir = m_opusDir;
    IntentFilter intentFilter = new IntentFilter("de.veltelio.carusmusic.decryption.OPUS_PART_BROADCAST");
    // A single receiver is registered on the first batch and reused for every later batch.
    if (m_receiver == null) {
      m_receiver = new OpusPartReceiver();
      LocalBroadcastManager.getInstance(mContext).registerReceiver(m_receiver, intentFilter);
    }

    for (int i = 0; i < count; i++) {
      Intent intent = new Intent(this.mContext, DecryptionService.class);
      intent.setAction("de.veltelio.carusmusic.decryption.ACTION_DECRYPT_OPUS_PARTS");
      intent.putExtra("de.veltelio.carusmusic.decryption.EXTRA_OPUS_DIR", opusDir);
      intent.putExtra("de.veltelio.carusmusic.decryption.EXTRA_OPUS_PART_INDEX", opusIndexes[i]);
      intent.putExtra("de.veltelio.carusmusic.decryption.CONTENT_ID", contentId);

      synchronized (pendingIntents) {
        pendingIntents.add(intent);
      }
    }
    // Only the first intent starts here; each later one starts when the previous part's broadcast
    // arrives.
    startNextPending();
  }

  public static DecryptionManager getInstance() {
    if (s_instance == null) {
      synchronized (DecryptionManager.class) {
        if (s_instance == null) {
          s_instance = new DecryptionManager();
        }
      }
    }
    return s_instance;
  }

  public void setContext(Context context) {
    mContext = context;
    // Any running DecryptionService is stopped whenever the context is set.
    stopDecryptionService();
  }

  public void initParts(List<OpusPart> listOfParts) {
    // Allocates only when no flags exist, so repeated calls keep progress until reset(); the queue
    // list is replaced at the same time.
    if (m_partDone == null) {
      m_partDone = new boolean[listOfParts.size()];
      pendingIntents = new ArrayList<>(listOfParts.size());
      for (int i = 0; i < m_partDone.length; i++)
      {
        m_partDone[i] = false;
      }
    }
  }

  public void reset()
  {
    // Only the flags are dropped; the next initParts reallocates them together with the queue.
    m_partDone = null;
  }

  public void startDecryption(String contentId) {
    // First undone part, or -1 when all parts are done.
    int partIndex = ArrayUtils.indexOf(m_partDone, false);

    if (partIndex >= 0) {
      // partCount must be at least 1, since slot 0 is always written. For example, flags [T, F, T,
      // F, F] with partCount 2 give the batch [1, 3].
      m_partIndexes = new int[partCount];
      m_partIndexes[0] = partIndex;
      int countToDecrypt = 1;

      for (int index = partIndex+1; index < m_partDone.length; index++) {
        if (countToDecrypt == this.partCount)
          break;
        if (!m_partDone[index]) {
          this.m_partIndexes[countToDecrypt++] = index;
        }
      }
      enqueueParts(countToDecrypt, contentId);
    }
    else
    {
      // Nothing is left, so partCount is reported with noDecryptionNeeded set.
      broadcastStatus(partCount, contentId, true);
      decrypting = false;
    }
  }

  public void setPartCount(int partCount) {
    this.partCount = partCount;
  }

  public String getOpusDir() {
    return m_opusDir;
  }

  public void setOpusDir(String opusDir) {
    m_opusDir = opusDir;
  }

  // Queues the pending parts around startIndex, taking the next pending one on the left
  // and then the next pending one on the right, until partCount indexes are filled.
  private int fillNeighbours(int startIndex, int toDecrypt) {
    // Example: six pending parts, start 2 and partCount 4 give [2, 1, 3, 0]; taking left part 0
    // fills the batch before the right side is tried again.
    int leftIndex = startIndex - 1;
    int rightIndex = startIndex + 1;

    while (toDecrypt != this.partCount) {
      while (leftIndex >= 0) {
        boolean pending = !m_partDone[leftIndex];
        if (pending) {
          m_partIndexes[toDecrypt++] = leftIndex;
        }
        leftIndex--;
        if (pending) {
          break;
        }
      }

      while (toDecrypt != this.partCount && rightIndex < this.m_partDone.length) {
        boolean pending = !m_partDone[rightIndex];
        if (pending) {
          m_partIndexes[toDecrypt++] = rightIndex;
        }
        rightIndex++;
        if (pending) {
          break;
        }
      }

      // Both sides are exhausted, so fewer than partCount indexes may be returned.
      if (leftIndex < 0 && rightIndex >= this.m_partDone.length) {
        break;
      }
    }
    return toDecrypt;
  }

  public void decryptPart(int index, String contentId) {
    // The old queue is dropped before anything new is queued; a service run already started is not
    // stopped.
    synchronized (pendingIntents) {
      pendingIntents.clear();
      waiting = true;
    }

    // An unknown or already finished part falls back to an ordinary batch from the first undone
    // part.
    if (m_partDone == null || index >= m_partDone.length || index < 0 || m_partDone[index]) {
      broadcastStatus(partCount, contentId, true);
      startDecryption(contentId);
      return;
    }

    m_partIndexes = new int[partCount];
    m_partIndexes[0] = index;
    // The requested part comes first, followed by its nearest pending neighbours.
    enqueueParts(fillNeighbours(index, 1), contentId);
  }

  public boolean isPartDone(int index)
  {
    // Without flags, or for an out-of-range index, the part counts as done.
    if (m_partDone == null || index >= m_partDone.length || index < 0) return true;
    return m_partDone[index];
  }

}
