/*
 * Runs decryption jobs one at a time on the IntentService worker thread and reports progress
 * through local broadcasts. The JSON action locates the JSON file under a content path and writes
 * its plain copy. The opus-parts action decrypts the audio and coach files of one part of the opus
 * held by OpusRepository. Each processed file produces a file-finished broadcast, and each job
 * ends with a status broadcast, so listeners can follow both files and jobs. Output goes to the
 * repository's music directory, and files already present there are skipped.
 */
package de.veltelio.carusmusic.data;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.veltelio.carusmusic.domain.Audio;
import de.veltelio.carusmusic.domain.Coach;
import de.veltelio.carusmusic.domain.CoachVoice;
import de.veltelio.carusmusic.domain.Opus;
import de.veltelio.carusmusic.domain.OpusPart;
import de.veltelio.carusmusic.storage.JsonMapper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class DecryptionService
  extends IntentService
{
  private static final Logger log = LoggerFactory.getLogger(DecryptionService.class);

  public DecryptionService()
  {
    super("Decryption Service");
  }

  private void decryptContent(File contentPath){
    prepareOutputDir();
    File jsonFile = JsonMapper.findJsonFile(contentPath);
    // Success only means a JSON file was found; errors inside decryptFile are logged there and
    // don't change this status.
    boolean success = (jsonFile != null);
    if ( success ){
      // The JSON file is announced with an empty content id in its file-finished broadcast.
      decryptFile(jsonFile, "", "");
    }
    Intent msg = new Intent("de.veltelio.carusmusic.decryption.JSON_BROADCAST")
      .putExtra(
        "de.veltelio.carusmusic.decryption.STATUS",
        success ? "de.veltelio.carusmusic.decryption.SUCCESS" : "de.veltelio.carusmusic.decryption.ERROR"
      );
    LocalBroadcastManager.getInstance(this).sendBroadcast(msg);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    String action = intent.getAction();

    switch(action){
      case "de.veltelio.carusmusic.decryption.ACTION_DECRYPT_JSON": {
        String contentPath = intent.getStringExtra("de.veltelio.carusmusic.decryption.EXTRA_CONTENT_PATH");
        decryptContent(new File(contentPath));
        break;
      }
      case "de.veltelio.carusmusic.decryption.ACTION_DECRYPT_OPUS_PARTS":{
        OpusRepository repo = OpusRepository.getInstance();
        Opus opus = repo.getOpus();
        String opusDir = intent.getStringExtra("de.veltelio.carusmusic.decryption.EXTRA_OPUS_DIR");
        // -1 marks a missing index. The bounds check below then skips decryption, but the status
        // broadcast still goes out.
        int opusPartIndex = intent.getIntExtra("de.veltelio.carusmusic.decryption.EXTRA_OPUS_PART_INDEX", -1);
        String contentId = intent.getStringExtra("de.veltelio.carusmusic.decryption.CONTENT_ID");

        List<OpusPart> parts = opus.getWerkteile();
        if ( parts != null && opusPartIndex >=0 && opusPartIndex < parts.size() ){
          OpusPart part = parts.get(opusPartIndex);
          decryptOpusPart(new File(opusDir), part, contentId);
        }

        // The status extra carries the part index, not a success flag, so receivers learn which
        // part finished; an invalid index is echoed back as given.
        Intent msg = new Intent("de.veltelio.carusmusic.decryption.OPUS_PART_BROADCAST")
          .putExtra(
            "de.veltelio.carusmusic.decryption.STATUS",
            opusPartIndex
          ).putExtra(
            "de.veltelio.carusmusic.decryption.CONTENT_ID",
            contentId
          );
        LocalBroadcastManager.getInstance(this).sendBroadcast(msg);
        break;
      }

      default:{
        log.error("Invalid action for decryption service: " + action);
      }
    }
  }

  /**
   * Decrypts the part's main audio first, then each coach's normal and slow voice files. A coach's
   * voice loop stops at the first coach file that doesn't exist, because the voices are then
   * packaged with the opus.
   */
  private void decryptOpusPart(File opusBaseDir, OpusPart opusPart, String contentId){
    prepareOutputDir();
    List<Audio> audioData = opusPart.getAudio();
    if ( audioData == null || audioData.isEmpty() ){
      return;
    }

    // We have our CoachVoices inside the first Audio element
    Audio audio = audioData.get(0);

    String srcMp3 = audio.getSrcMp3();
    if ( srcMp3 == null || srcMp3.isEmpty()){
      return;
    }

    // Model paths are relative to the opus base directory; the empty middle element adds no
    // folder.
    File payloadFile = FileUtils.getFile(opusBaseDir, "", srcMp3);
    decryptFile(payloadFile, "", contentId);
    List<Coach> coaches = audio.getCoaches();
    if ( coaches != null ){
      for ( Coach coach: coaches ){
        List<CoachVoice> voices = coach.getCoachVoices();
        if ( voices != null ){
          // The break below leaves only this coach's voice loop; the next coach is still checked.
          for ( CoachVoice voice: voices ){
            String coachFile = voice.getCoachFile();
            String slowFile = voice.getSlowFile();
            // Only the coach file's existence is tested. The slow file is passed on unchecked, and
            // if it is missing, decryptFile logs the error.
            File f = FileUtils.getFile(opusBaseDir, "", coachFile);
            // Try to detect if we have the voices packaged separatly
            if ( f.exists() ){
              decryptFile(f, "", contentId);
              File coachSlowFilePath = FileUtils.getFile(opusBaseDir, "", slowFile);
              decryptFile(coachSlowFilePath, "", contentId);
            }else{
              // Stop further processing if the voices are packaged with the opus
              break;
            }
          }
        }
      }
    }
  }

  /**
   * The returned directory is discarded, so only the call's own effect matters here.
   */
  private void prepareOutputDir()
  {
    OpusRepository repo = OpusRepository.getInstance();
    repo.getVeltelioMusicDir();
  }

  private void decryptFile(File encrFilePath, String subFolder, String contentId){
    String cleanedSubFolder = (subFolder == null) ? "" : subFolder;
    OpusRepository opusRepo = OpusRepository.getInstance();
    // The output keeps the input's file name inside the music directory, so inputs with the same
    // name in different folders map to the same output file.
    File outDir = FileUtils.getFile(opusRepo.getVeltelioMusicDir(), cleanedSubFolder);
    if ( !outDir.exists() ){
      outDir.mkdirs();
    }
    String plainFileName = encrFilePath.getName();
    File decryptionOutputFile = FileUtils.getFile(outDir, plainFileName);

    try
    {
      long day = System.currentTimeMillis();
      // An existing output counts as done and is only announced, without being decrypted again.
      if (decryptionOutputFile.exists()){
        broadcastFileFinished(contentId, plainFileName);
        return;
      }
      // The file is created first. On an I/O error, the catch blocks delete it so that a later run
      // tries again.
      decryptionOutputFile.createNewFile();

      // Only names containing "enc" are XOR-decoded; all other files are copied byte for byte.
      if ( plainFileName.contains("enc")){
        FileInputStream fileIs = new FileInputStream(encrFilePath);
        BufferedInputStream bufferedIs = new BufferedInputStream(fileIs);

        FileOutputStream fileOs = new FileOutputStream(decryptionOutputFile);
        BufferedOutputStream bOs = new BufferedOutputStream(fileOs);

        // Repeating XOR key over the whole file
        char[] key = "DECRYPTION_KEY_PLACEHOLDER".toCharArray();
        int keyPosition = 0;
        int intC;
        while((intC=bufferedIs.read())!=-1){
          char cCrypted = (char)intC;
          // Byte n is XORed with key[n % key.length], so the key repeats over the whole file.
          // write keeps only the low 8 bits of the result.
          char cDecode = (char)(cCrypted ^ key[keyPosition%key.length]);
          bOs.write(cDecode);
          keyPosition++;
        }

        bufferedIs.close();

        bOs.flush();
        bOs.close();
      }else{
        FileUtils.copyFile(encrFilePath, decryptionOutputFile);
      }

      long sec = (System.currentTimeMillis() - day)/1000;
    }
    catch(FileNotFoundException ex)
    {
      decryptionOutputFile.delete();
      log.error(ex.getMessage(), ex);
    }
    catch(IOException ex)
    {
      decryptionOutputFile.delete();
      log.error(ex.getMessage(), ex);
    }

    // Failed files also reach this line, so a file-finished broadcast goes out whether or not
    // decryption succeeded.
    broadcastFileFinished(contentId, plainFileName);
  }

  /**
   * Receivers get the plain file name, not a path, together with the job's content id.
   */
  private void broadcastFileFinished(String contentId, String decryptedFile){
    Intent msg = new Intent("de.veltelio.carusmusic.decryption.FILE_DECRYPTION_FINISHED_BROADCAST")
      .putExtra(
        "de.veltelio.carusmusic.decryption.DECRYPTED_FILE",
        decryptedFile
      ).putExtra(
        "de.veltelio.carusmusic.decryption.CONTENT_ID",
        contentId
      );
    LocalBroadcastManager.getInstance(this).sendBroadcast(msg);
  }
}
