package com.huawei.echannel.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.common.ViewHolder;
import com.huawei.echannel.model.MessageTypeInfo;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Vertical list of switch rows, one per item, ordered by numeric item code. It keeps checkedItems
 * in step with user toggles.
 */
public class SwitchGroupView extends LinearLayout {

	/** Items to display in group. */
	private Map<String, MessageTypeInfo> items;

	/** Checked item to display in group. */
	private List<MessageTypeInfo> checkedItems = new ArrayList<MessageTypeInfo>();

	/**
	 * LayoutInflater.
	 */
	private LayoutInflater inflater;

	/**
	 * OnStatusChangeListener.
	 */
	private OnStatusChangeListener onStatusChangeListener;

	/**
	 * Button of items.
	 */
	private Map<String, UISwitchButton> buttons = new HashMap<String, UISwitchButton>();

	/**
	 * Flag of items.
	 */
	private boolean isInit = true;

	/**
	 * Item num in the view.
	 */
	private int index = 0;

	/**
	 * True while setCheckedItems updates the switches.
	 */
	private boolean isSettingChecked = false;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Activity context to display
	 */
	public SwitchGroupView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Constructor with items.
	 * 
	 * @param context
	 *            Activity context to display
	 * @param items
	 *            Items to display
	 */
	public SwitchGroupView(Context context, Map<String, MessageTypeInfo> items) {
		super(context);
		// items is assigned before init, because init sorts and renders them.
		this.items = items;
		init(context);
	}

	/**
	 * Init items of the group view.
	 * 
	 * @param context
	 *            context
	 */
	public void init(final Context context) {

		setOrientation(LinearLayout.VERTICAL);
		// Remove all
		removeAllViews();
		inflater = LayoutInflater.from(context);

		// Every key is parsed as an int, so a non-numeric code throws NumberFormatException.
		List<Map.Entry<String, MessageTypeInfo>> sortResult = sortItems();

		for (Map.Entry<String, MessageTypeInfo> entry : sortResult) {

			// Get item.
			final MessageTypeInfo item = entry.getValue();
			// Child view
			View childView = inflater.inflate(R.layout.layout_swith_item_view,
					null);
			// Title of item.
			TextView tvText = (TextView) ViewHolder.get(childView, R.id.tv_text);
			// Button of item.
			final UISwitchButton btnSwitch = (UISwitchButton) ViewHolder.get(childView,
					R.id.btn_switch);

			// Init item.
			tvText.setText(item.getItemsName());
			// The initial state is set before the listener is attached, so filling the row does
			// not trigger it.
			btnSwitch.setChecked(item.isOpen());
			// Change item status.
			btnSwitch
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isSettingChecked) {
								return;
							}
							// Judge network status.
							boolean isNet = NetworkUtils
									.isConnectivityAvailable(context);
							// When offline, the switch is set back and a toast is shown. The item,
							// checkedItems and the listener are left untouched.
							if (!isNet) {
								((UISwitchButton) buttonView)
										.setChecked(isChecked ? false : true);
								AppUtils.toast(context, R.string.no_network_txt);
							} else {
								item.setOpen(isChecked);
								// index counts toggles made while online. Statistics start once it
								// reaches items.size(). With 4 items, the first 3 toggles are not
								// reported, and the 4th and later ones are.
								index++;
								if (index >= items.size()) {
									isInit = false;
								}

								items.put(item.getItemCode(), item);
								if (isChecked) {
									// Turning an item on appends it even if it is already listed.
									// Turning it off removes every entry with the same code,
									// skipping entries whose code is null.
									checkedItems.add(item);
								} else {
									Iterator<MessageTypeInfo> it = checkedItems
											.iterator();
									while (it.hasNext()) {
										MessageTypeInfo tempItem = it.next();
										String tempItemCode = tempItem
												.getItemCode();
										if (tempItemCode != null) {
											if (tempItem.getItemCode().equals(
													item.getItemCode())) {
												it.remove();
											}
										}
									}
								}
								// Statistic event of item.
								if (!isInit) {
									StatService.onEvent(context,
											item.getItemLabel(),
											item.getItemLabel(), true);

								}

								// A listener must be set before the first online toggle. It
								// receives the live list, not a copy.
								onStatusChangeListener
										.onChange(getCheckedItems(),
												(UISwitchButton) buttonView);
							}
						}
					});

			// Buttons are keyed by item code, so a duplicate code keeps only the last row's
			// button.
			buttons.put(item.getItemCode(), btnSwitch);
			// Add to group view.
			addView(childView);

		}

	}

	/**
	 * Get items of group view.
	 * 
	 * @return Items of group view.
	 */
	public Map<String, MessageTypeInfo> getItems() {
		return items;
	}

	/**
	 * Set items to group view.
	 * 
	 * @param items
	 *            Item to display
	 */
	public void setItems(Map<String, MessageTypeInfo> items) {
		this.items = items;
	}

	/**
	 * Get all checked item to display.
	 * 
	 * @return Checked item to display.
	 */
	public List<MessageTypeInfo> getCheckedItems() {
		return checkedItems;
	}

	/**
	 * Set all checked items to group view.
	 * 
	 * @param items
	 *            Checked items to display
	 */
	public void setCheckedItems(List<MessageTypeInfo> items) {

		isSettingChecked = true;
		try {
			for (MessageTypeInfo item : items) {
				// Each code must match a button built by init. The list itself is then kept by
				// reference.
				buttons.get(item.getItemCode()).setChecked(true);
			}
		} finally {
			isSettingChecked = false;
		}
		checkedItems = items;
	}

	/**
	 * Set Status Change Listener.
	 * 
	 * @param onStatusChangeListener
	 *            OnStatusChange Listener
	 */
	public void setOnStatusChangeListener(
			OnStatusChangeListener onStatusChangeListener) {
		this.onStatusChangeListener = onStatusChangeListener;
	}

	private List<Map.Entry<String, MessageTypeInfo>> sortItems() {

		if (items == null) {
			return new ArrayList<Map.Entry<String, MessageTypeInfo>>();
		}
		List<Map.Entry<String, MessageTypeInfo>> list = new ArrayList<Map.Entry<String, MessageTypeInfo>>(
				items.entrySet());

		// Sort items by item Code.
		Collections.sort(list,
				new Comparator<Map.Entry<String, MessageTypeInfo>>() {
					public int compare(Map.Entry<String, MessageTypeInfo> o1,
							Map.Entry<String, MessageTypeInfo> o2) {
						return (Integer.parseInt(o1.getKey().trim()) - Integer
								.parseInt(o2.getKey().trim()));
					}
				});

		return list;
	}

	// Status change callback method.
	public interface OnStatusChangeListener {
		void onChange(List<MessageTypeInfo> checkedItems, UISwitchButton button);
	}

}
