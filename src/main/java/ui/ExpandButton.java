package ui;

import java.awt.Color;

import unnamed.InputEventType;
import unnamed.Messages;

/** A toolbar button that opens and closes a nested bar: it shows its expand icon while the pointer is over it. */
public class ExpandButton extends FeatureType {

    public ExpandButton(Icon normal, Icon hover, Icon expand, Color color, Messages tooltip, InputEventType pressType,
            InputEventType fireType) {
        super(normal, hover, color, tooltip, pressType, fireType);
        this.hover = expand;
    }
}
