package unnamed;

/** The map layer that the documents are placed on: the views draw its sites while it is active. */
class Resolution {

    private boolean active;

    boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
    }
}
