/*
 * Plain holder pairing a list of Long ids with a string label.
 */
package app.card;

import java.util.List;

public class CardSelection {
    public List<Long> ids;
    public String label;
}
