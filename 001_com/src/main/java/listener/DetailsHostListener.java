package listener;

/**
 * The screen that hosts the quote detail fragments of a contract pair (QuotationDetailFragment2).
 */
public interface DetailsHostListener {
    /** Opens the comparison of the shown contracts. */
    void openCompare();

    /** The fragment's back button: leaves the host screen. */
    void onBack();
}
