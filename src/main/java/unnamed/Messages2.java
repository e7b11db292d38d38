package unnamed;

/** The messages under the name that some classes use. */
class Messages2 extends Messages {

    private Messages2(String key) {
        super(key);
    }
}
