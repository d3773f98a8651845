/*
 * ButterKnife.bind(this, rootView) in PortDVList uses this binding. It finds listView in the root
 * view, stores it in the list's field, and routes item clicks and long clicks to
 * PortDVList.onItemClick and onItemLongClick with the raw ListView position. unbind clears the
 * field and both listeners and may run only once.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class PortDVList_ViewBinding implements Unbinder {
	private PortDVList target;

	private View boundListView;

	public PortDVList_ViewBinding(final PortDVList target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.listView, "field 'listView', method " +
															 "'onItemClick', and method 'onItemLongClick'");
		// castView checks that the view with this id really is a ListView and fails with the given
		// description if it is not.
		target.listView = Utils.castView(view, R.id.listView, "field 'listView'",
										 ListView.class);
		boundListView = view;
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				target.onItemClick(position);
			}
		});
		((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The list's return value is passed back unchanged, so the long press is consumed
				// whenever it returns true.
				return target.onItemLongClick(position);
			}
		});
	}

	@Override
	public void unbind() {
		PortDVList target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Listeners are removed through the separately stored view, since the target's field has
		// just been cleared.
		target.listView = null;

		((AdapterView<?>) boundListView).setOnItemClickListener(null);
		((AdapterView<?>) boundListView).setOnItemLongClickListener(null);
		boundListView = null;
	}
}
