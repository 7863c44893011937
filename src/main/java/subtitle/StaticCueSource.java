/*
 * Serves one fixed list of cues as a timeline with a single event at time zero; the list applies
 * from zero onward, and nothing is shown before zero.
 */
package subtitle;

import java.util.Collections;
import java.util.List;

import text.CueTimeline;

public final class StaticCueSource implements CueTimeline {
    public final List cues;

    public StaticCueSource(List cues) {
        this.cues = cues;
    }

    @Override // text.CueTimeline
    public List getCues(long timeUs) {
        return timeUs >= 0 ? this.cues : Collections.emptyList();
    }

    @Override // text.CueTimeline
    public long getEventTime(int index) {
        util.Checks.checkArgument(index == 0);
        return 0L;
    }

    @Override // text.CueTimeline
    public int getEventTimeCount() {
        return 1;
    }

    @Override // text.CueTimeline
    public int getNextEventTimeIndex(long timeUs) {
        // Before zero, the only event (index 0) is still ahead. From zero on, no later event
        // exists, so -1 is returned.
        return timeUs < 0 ? 0 : -1;
    }
}
