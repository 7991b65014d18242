/*
 * A task that holds an ordered list of items, type 0 added by addHeader and type 1 by addFooter,
 * and hands them out one at a time through nextItem. The started flag makes onStart forward to the
 * parent only on its first call.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SourceTask extends ListenerHub{
	public static class Item{
		public int type;
		public String text;

		public Item(final int type, final String text) {
			this.type = type;
			this.text = text;
		}

		public int getType(){
			return this.type;
		}

		public String getText(){
			return this.text;
		}
	}

	public List<Item> items = new ArrayList<>();

	public int index = -1;

	public AtomicBoolean started = new AtomicBoolean(false);

	public SourceTask(final short userData) {
		this(userData,null);
	}

	public SourceTask(final short userData,
					  PlayTaskListener listener) {
		this.setPriority(2);
		this.taskId = createTaskId();
		this.type = userData;

		addListener(listener);
	}

	public Item nextItem(){
		synchronized (items){
			// index starts at -1, so the first call returns item 0; past the end it keeps
			// incrementing and returns null.
			index++;
			if(this.items.size() > index) {
				return this.items.get(index);
			}else{
				return null;
			}
		}
	}

	@Override
    public void onStart() {
		if(this.started.get()){
			return;
		}
		this.started.set(true);
        super.onStart();
	}

	public void addHeader(final String url){
		if(!TextUtils.isEmpty(url)) {
			items.add(new Item(0, url));
		}
	}

	public void addFooter(final String url){
		if(!TextUtils.isEmpty(url)) {
			items.add(new Item(1, url));
		}
	}
}
