package unnamed;

/** What a detection run looks for: its notices (BaseMessage) name it. */
public class DetectionTarget {
}
