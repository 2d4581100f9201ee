/*
 * Holds one process-wide playback session: the open opus and voice, the start, end and last tact
 * ids with the parts they belong to, mode flags, and two lookup tables keyed by tact mtlId. The
 * tact-id setters resolve their part through OpusRepository using the stored opusId, so setOpusId
 * has to come first. buildTactDurations and buildPageDurations walk every page of the given parts
 * and fetch the last tacts of each accolade or page from the notes lookup. For each tact visited
 * they record either a placeholder of 10 or the milliseconds by which the summed tact time passes
 * the page switch offset, and both recompute maxPage on the way.
 */
package de.veltelio.carusmusic.playback;

import android.util.SparseIntArray;

import de.veltelio.carusmusic.VeltelioApplication;
import de.veltelio.carusmusic.data.OpusRepository;
import de.veltelio.carusmusic.database.MusicDataFlattened;
import de.veltelio.carusmusic.database.NotesLookup;
import de.veltelio.carusmusic.domain.Accolades;
import de.veltelio.carusmusic.domain.OpusPart;
import de.veltelio.carusmusic.domain.Page;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaybackState {

	private static final Logger log =
			LoggerFactory.getLogger(PlaybackState.class);

	private boolean active;
	private boolean autoScroll;
	private String opusId;
	private String voiceId;

	private OpusPart lastPart;
	private long lastTactId = 0;
	private OpusPart endPart;
	private long endTactId = 0;
	private OpusPart startPart;
	private long startTactId = 0;
	private boolean lockPage;
	private long offsetMs;
	private int maxPage;
	private SparseIntArray tactDurations;
	private SparseIntArray pageDurations;
	private boolean tactMode;
	private boolean selected;
	private int selectedIndex = -1;
	private boolean pageLoop = false;

	private PlaybackState() {
	}

	private static PlaybackState instance = null;

	/**
	 * Creates the instance on the first call; the second null check inside the lock stops two
	 * threads that both saw null from each creating one.
	 */
	public static PlaybackState getInstance() {
		if (instance == null) {
			synchronized (PlaybackState.class) {
				if (instance == null) {
					instance = new PlaybackState();
				}
			}
		}
		return instance;
	}

	public void setOpusId(String opusId) {
		this.opusId = opusId;
	}

	public void setLastTactId(long tactId) {
		this.lastTactId = tactId;
		// The part is looked up under whatever opusId is stored at call time, so setOpusId must
		// run first; setEndTactId and setStartTactId follow the same rule.
		this.lastPart = OpusRepository.getInstance().findPart(opusId, lastTactId);
	}

	public void setEndTactId(long tactId) {
		this.endTactId = tactId;
		this.endPart = OpusRepository.getInstance().findPart(opusId, endTactId);
	}

	public void setStartTactId(long tactId) {
		this.startTactId = tactId;
		this.startPart = OpusRepository.getInstance().findPart(opusId, startTactId);
	}

	public int getMaxPage() {
		return maxPage;
	}

	public SparseIntArray getTactDurations() {
		return tactDurations;
	}

	public SparseIntArray getPageDurations() {
		return pageDurations;
	}

	public OpusPart getLastPart() {
		return lastPart;
	}

	public long getLastTactId() {
		return lastTactId;
	}

	public String getOpusId() {
		return opusId;
	}

	public String getVoiceId() {
		return voiceId;
	}

	public OpusPart getEndPart() {
		return endPart;
	}

	public long getEndTactId() {
		return endTactId;
	}

	public OpusPart getStartPart() {
		return startPart;
	}

	public long getStartTactId() {
		return startTactId;
	}

	public boolean isAutoScroll() {
		return autoScroll;
	}

	public boolean isLockPage() {
		return lockPage;
	}

	public boolean isPageLoop() { return pageLoop;	}

	public boolean isSelected() { return selected; }

	public boolean isTactMode() {
		return tactMode;
	}

	/**
	 Our default mode is where we automatically change our page (scores) when playing.
	 The tact mode however is only-tact-mode where we don't change the page at all.
	 In that case the only visual feedback for the user is the cursor.
	 */
	public boolean isTactOnlyMode() {
		return tactMode && !lockPage;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Builds the internal table tactDurations from the last tacts of each accolade.
	 * - key of an entry is the mtlId of the tact; the value is the time in ms by which the summed tact
	 *   durations exceed the accolade's page switch offset, or 10 for the tacts before that point.
	 * @param opusParts parts whose pages are evaluated
	 */
	public void buildTactDurations(List<OpusPart> opusParts) {

		// Reset and rebuilt from every page visited, so afterwards it reflects only the parts
		// passed in.
		maxPage = 0;
		// Serves both as the number of trailing tacts fetched per accolade and as the placeholder
		// value stored for tacts that do not yet pass the offset.
		int lengthOfTactToCalculate = 10;

		SparseIntArray tactMapping = new SparseIntArray();
		if (opusParts != null) {
			for (OpusPart opusPart : opusParts) {
				List<Page> pages = opusPart.getPages();
				if (pages != null) {
					for (Page page : pages) {
						updateMaxPage(page);
						List<Accolades> accoladesList = page.getAccolades();
						if (accoladesList != null) {
							for (Accolades accolade : accoladesList) {
								long totalTime = 0;
								float offset = accolade.getPageswitchoffset();
								// the last tacts of the current accolade
								List<MusicDataFlattened> tacts =
                                        VeltelioApplication.initAppComponent().getLastTactsForAccolade(opusPart.getId(), accolade.getId(), lengthOfTactToCalculate);
								if (tacts.size() >= 1) {
                                    MusicDataFlattened mtl0 = tacts.get(0);
                                    MusicDataFlattened firstTact =
                                            OpusRepository.getInstance().findNearestTact(mtl0, false);
                                    if (firstTact != null) {
                                        // The first gap runs from mtl0 to the tact findNearestTact
                                        // returns for it; if that gap alone exceeds the offset,
                                        // only mtl0 is recorded and the next accolade starts.
                                        totalTime = totalTime + (firstTact.audioStartMs - mtl0.audioStartMs);
                                        if(this.appendDuration(tactMapping, offset, totalTime, mtl0)) {
                                            continue;
                                        }
                                    }
                                    // Also reached when findNearestTact returns null, leaving
                                    // totalTime at 0. SparseIntArray.append falls back to put when
                                    // the key is not above the last key, so a tact seen again
                                    // overwrites its earlier value.
                                    tactMapping.append((int)mtl0.mtlId, lengthOfTactToCalculate);
									// Each step adds tacts[i] minus tacts[i+1] start times.
									// Example: offset 1500, nearest tact at 10000 ms, tacts at
									// 9000 and 8200 ms: 1000 is not above 1500, so the 9000 tact
									// gets 10; then 1000+800=1800 gives the 8200 tact 300 and the
									// loop stops.
									for (int i=0, size=tacts.size(); i<size-1; i++) {
										MusicDataFlattened ediTact = tacts.get(i + 1);
										totalTime = totalTime + (tacts.get(i).audioStartMs - ediTact.audioStartMs);
										if(this.appendDuration(tactMapping, offset, totalTime, ediTact)) {
											break;
										}
										tactMapping.append((int)ediTact.mtlId, lengthOfTactToCalculate);
									}
								} else {
									// Reached when the lookup returns no tacts for this accolade,
									// which then gets no entries.
									log.warn("this page has less than 2 tacts? Strange!");
								}
							}
						}
					}
				}
			}
		}
		tactDurations = tactMapping;
	}

	public void setTactMode(boolean tactMode) {
		this.tactMode = tactMode;
	}

	public void setVoiceId(String voiceId) {
		this.voiceId = voiceId;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public long getOffsetMs() {
		return offsetMs;
	}

	/**
	 * We store in the sparse array the page duration => using this as key the time to change the page is returned.
	 * @param opusParts parts whose pages are evaluated
	 */
	public void buildPageDurations(List<OpusPart> opusParts) {

		// Also resets maxPage, so whichever of the two builds ran last set its value.
		maxPage = 0;
		NotesLookup lookup = VeltelioApplication.initAppComponent();
		SparseIntArray tactMapping = new SparseIntArray();
		if (opusParts != null) {
            for (OpusPart opusPart : opusParts) {
                List<Page> pages = opusPart.getPages();
                if (pages != null) {
                    for (Page page : pages) {
                        updateMaxPage(page);
                        boolean duplicatePage = false;
                        // Depends on the opusId field and on opusPart only, so the same next part
                        // is fetched for every page of this part.
                        OpusPart nextOpusPart = OpusRepository.getInstance().getNextPart(opusId, opusPart.getId());
                        if(nextOpusPart!=null) {
                            List<Page> nextPages = nextOpusPart.getPages();
                            if (nextPages != null && !nextPages.isEmpty()) {
                                // compare two pages
                                Page nextPage = nextPages.get(0);
                                // Any page of this part whose number matches the following part's
                                // first page, ignoring case, gets no entry here.
                                if (nextPage.getPageNumber().equalsIgnoreCase(page.getPageNumber())) {
                                    duplicatePage = true;
                                }
                            }
                        }
                        if(!duplicatePage) {
                            List<Accolades> accoladesList = page.getAccolades();
                            if (accoladesList != null && !accoladesList.isEmpty()) {
                                long totalTime = 0;
                                //we only need the last accolade for duration of page time
                                Accolades lastAccolade = accoladesList.get(accoladesList.size() - 1);
                                float offset = lastAccolade.getPageswitchoffset();
                                // The walk below matches buildTactDurations, except that the first
                                // gap is measured to findTactForNextPage and only the page's final
                                // accolade supplies the offset.
                                List<MusicDataFlattened> tacts = lookup.getLastTactsForPage(opusPart.getId(), page.getPageNumber(), 10);
                                if (tacts.size() >= 1) {
                                    MusicDataFlattened lastTact = tacts.get(0);
                                    MusicDataFlattened firstTact = OpusRepository.getInstance().findTactForNextPage(lastTact, false);
                                    if (firstTact != null) {
                                        totalTime = totalTime + (firstTact.audioStartMs - lastTact.audioStartMs);
                                        if(this.appendDuration(tactMapping, offset, totalTime, lastTact)) {
                                            continue;
                                        }
                                    }
                                    tactMapping.append((int)lastTact.mtlId, 10);
                                    for (int i=0, size=tacts.size(); i<size-1; i++) {
                                        MusicDataFlattened ediTact = tacts.get(i + 1);
                                        totalTime = totalTime + (tacts.get(i).audioStartMs - ediTact.audioStartMs);
                                        if(this.appendDuration(tactMapping, offset, totalTime, ediTact)) {
                                            break;
                                        }
                                        tactMapping.append((int)ediTact.mtlId, 10);
                                    }
                                } else {
                                    log.warn("this page has less than 2 tacts? Strange!");
                                }
                            }
                        }
                    }
                }
            }
		}
		pageDurations = tactMapping;
	}

	public void setPageLoop(boolean pageLoop) { this.pageLoop = pageLoop; }

	public void setSelected(boolean selected) { this.selected = selected; }

	/**
	 * Stores the overshoot and returns true only when totalTime is strictly above the offset; an
	 * exact hit returns false, so that tact gets the placeholder. The casts truncate toward zero:
	 * 1800 - 1499.6 stores 300.
	 */
	private boolean appendDuration(SparseIntArray tactMapping, float offset, long totalTime, MusicDataFlattened tact) {
		// back to ms
		if (totalTime > offset) {
			tactMapping.append((int)tact.mtlId, (int)(long)(totalTime - offset));
			return true;
		} else {
			return false;
		}
	}

	private void updateMaxPage(Page page) {
		String pageNumber = page.getPageNumber();
		int pageNo = 0;
		// NumberUtils.isDigits rejects null, empty and non-digit strings. A digit string too large
		// for an int throws inside valueOf, which leaves pageNo at 0, so maxPage is unchanged.
		if (org.apache.commons.lang3.math.NumberUtils.isDigits(pageNumber)) {
			try {
				pageNo = Integer.valueOf(pageNumber);
			} catch (NumberFormatException nfe) {}
			if (pageNo > maxPage) {
				maxPage = pageNo;
			}
		}
	}

	public void activate() {
		this.active = true;
	}

	public void deactivate() {
		this.active = false;
	}

	public void setOffsetMs(long offsetMs) {
		this.offsetMs = offsetMs;
	}

	public void setLockPage(boolean lockPage) {
		this.lockPage = lockPage;
	}

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
}
