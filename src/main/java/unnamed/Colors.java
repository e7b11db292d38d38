package unnamed;

/** The colours of the frames, under another name. */
class Colors extends Theme {
}
