/*
 * Base for search-driven fragments. It stores the keyword and lets subclasses react to keyword and
 * tag changes.
 */
package app.business.list;

import com.lanlenix.quotation.fragment.BaseFragment;

import java.util.List;

public abstract class SearchFilterFragment extends BaseFragment {
    public String keyword;

    public abstract void setKeyword(String keyword);

    public void setTags(List<String> tags) {

    }
}
