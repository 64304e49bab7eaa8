package app.business.list;

/**
 * A parent fragment that hosts post lists in tabs and shows their refresh state.
 */
public interface TabHostFragment {
    void setRefreshing(boolean refreshing);
}
