/*
 * List adapter that shows one phone string per row and reuses row views through a ViewHolder kept
 * in the view tag. A null list gives zero rows, and in each entry the text from the last $ onward
 * is hidden.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.minimap.common.R;

import java.util.List;

public class PhoneListAdapter extends BaseAdapter {
    public List<String> phones;
    public Context context;

    public PhoneListAdapter(List<String> phones, Context context) {
        this.phones = phones;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.phones != null ? this.phones.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.phones != null ? this.phones.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneListAdapter.ViewHolder hold;
        if (convertView == null) {
            hold = new PhoneListAdapter.ViewHolder();
            // Inflated without a parent, so layout params declared on the item's root are not
            // applied.
            convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.phone_list_item, null);
            hold.phoneText = (TextView) convertView.findViewById(R.id.phone);
            convertView.setTag(hold);
        } else {
            // Recycled views carry the holder set above, so findViewById runs only once per row
            // view.
            hold = (PhoneListAdapter.ViewHolder) convertView.getTag();
        }

        String phoneNumberTotal = this.phones.get(position);
        String phoneNumber = phoneNumberTotal;
        // Everything from the last $ onward is dropped: "12345$home" shows "12345", and "1$2$3"
        // shows "1$2".
        if (phoneNumberTotal.contains("$")) {
            phoneNumber = phoneNumberTotal.substring(0, phoneNumberTotal.lastIndexOf("$"));
        }

        hold.phoneText.setText(phoneNumber);
        return convertView;
    }

    public static class ViewHolder {
        public TextView phoneText;
    }
}
