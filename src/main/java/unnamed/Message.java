package unnamed;

/** What a plug-in tells about a layer that it looked at. */
public class Message {
}
