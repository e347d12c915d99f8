/*
 * Holds one string constant naming the rating state that is put off.
 */
package ma.prayer.time.pakistan.ui.dialogs;

/**
 * Rating prompt. RootApplication stores later_state as the rating state at first run.
 */
public class RateDialog {

    public static final String later_state = "later";
}
