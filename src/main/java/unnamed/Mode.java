package unnamed;

/** What the search frame does with the images it found. */
public enum Mode {
    /** Makes too dark or too bright images lighter or darker, step by step. */
    ADJUST,
    /** Sets the images back to what they were before the frame first changed them. */
    REINIT,
    /** Spreads the tones of the images over the whole range. */
    CORRECT,
    /** Turns the images a quarter turn clockwise. */
    ROTATE
}
