/*
 * Base for fragments that must accept a search keyword and may accept a tag list, which is ignored
 * by default.
 */
package app.business.search;

import java.util.List;

import com.lanlenix.quotation.fragment.BaseFragment;

public abstract class BaseTagFragment extends BaseFragment {
    public String keyword;

    public abstract void setKeyword(String keyword);

    public void setTags(List<String> tags) {
    }
}
