/*
 * Shows a list of strings as one text row each, inflating a row once and then reusing it through a
 * ViewHolder kept in the view's tag.
 */
package app.ui.adapter;

import com.lanlenix.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import base.ContextListAdapter;

public class StringListAdapter extends ContextListAdapter {

  public List<String> strings;
  public Context context;

  /**
   * The same list is also kept in strings, and getView reads items from it by position.
   */
  public StringListAdapter(List<String> data, Context ctx) {
    super(data, ctx);
    this.strings = data;
    this.context = ctx;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      view = LayoutInflater.from(context).inflate(R.layout.item_string_list,
          null);
      holder.textView = view.findViewById(R.id.text_view_07c7);
      view.setTag(holder);
    } else {
      view = convertView;
      holder = (ViewHolder) convertView.getTag();
    }

    // Rebinds the text on every call, so a reused row never shows a stale string.
    holder.textView.setText(strings.get(position));

    return view;
  }

  public class ViewHolder {
    public TextView textView;
  }
}
