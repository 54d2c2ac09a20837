/*
 * Shows a bookshelf in a ListView where each row is a folder with three book slots (zero, one,
 * two), any of which may be null. mDataList is the source data and mFolders is rebuilt from it by
 * updateFolders before each notifyDataSetChanged that follows a removal or an insertion. One
 * adapter-wide flag, mIsShowDeleteBtn, switches all rows between reading and delete mode: a long
 * press on a cover toggles it and a tap on a row root clears it. Deletion calls the server on a
 * worker thread and applies the result through a Handler, and BookShelfUpdateReceiver inserts
 * incoming books at the front.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.huawei.ebgpartner.mobile.main.baidu.push.Utils;
import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BookEntity;
import com.huawei.ebgpartner.mobile.main.model.BookFolderListEntity;
import com.huawei.ebgpartner.mobile.main.model.BookFolderListEntity.BookFolderEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.activity.BookAcivity;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class BookShelfAdapter extends BaseAdapter {

	/**
	 * Derived from mDataList by BookFolderListEntity.getBookFolderLst; change mDataList and call
	 * updateFolders rather than editing this directly.
	 */
	private List<BookFolderEntity> mFolders;
	/**
	 * Shared by every row, so toggling it and calling notifyDataSetChanged redraws all delete
	 * buttons together.
	 */
	private boolean mIsShowDeleteBtn = false;
	private ListView mListView;
	private Activity mActivity;
	/**
	 * The caller's own list; removals in deleteFormBookShelf and insertions in the receiver mutate
	 * it in place.
	 */
	private ArrayList<BookEntity> mDataList;
	/**
	 * Created here but not registered; the owner gets it through getUpdateReceiver and registers
	 * it.
	 */
	private BookShelfUpdateReceiver mReceiver;

	public BookShelfAdapter(ListView listView, Activity activity,
			ArrayList<BookEntity> dataList) {
		mListView = listView;
		mActivity = activity;
		mDataList = dataList;
		// Folders are built before setAdapter so getCount is valid as soon as the list view first
		// queries the adapter.
		updateFolders(dataList);
		mListView.setAdapter(this);
		mReceiver = new BookShelfUpdateReceiver();
	}

	public void updateFolders(ArrayList<BookEntity> dataList) {
		this.mFolders = BookFolderListEntity.getBookFolderLst(dataList);
	}

	@Override
	public int getCount() {
		return mFolders.size();
	}

	@Override
	public Object getItem(int position) {
		return mFolders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so visibility and
		// listeners from a previously shown folder never carry over; a null slot keeps the
		// layout's own defaults.
		convertView = View.inflate(mActivity, R.layout.item_bookshelf, null);
		// 获取本条显示内容
		final BookFolderEntity folder = (BookFolderEntity) getItem(position);

		AsyncImageLoader imageLoader = new AsyncImageLoader();

		// Each of the three slot setters does nothing when its book is null.
		setFolderZeroBook(convertView, folder, imageLoader);

		setFolderOneBook(convertView, folder, imageLoader);

		setFolderBook(convertView, folder, imageLoader);

		final Button btnDeleteZeroLocalBook = (Button) convertView
				.findViewById(R.id.btn_delete_zero_local_book);

		final Button btnDeleteOneLocalBook = (Button) convertView
				.findViewById(R.id.btn_delete_one_local_book);

		final Button btnDeleteTwoLocalBook = (Button) convertView
				.findViewById(R.id.btn_delete_two_local_book);

		setDeleteBtn(convertView, folder, btnDeleteZeroLocalBook,
				btnDeleteOneLocalBook, btnDeleteTwoLocalBook);

		return convertView;
	}

	/**
	 * For a present zero slot it shows the unread badge, layout and cover. A book not marked
	 * deleted gets a tap-to-open listener and its cover image; a deleted book gets the deleted
	 * background and its type name instead.
	 */
	private void setFolderZeroBook(View convertView,
			final BookFolderEntity folder, AsyncImageLoader imageLoader) {
		// 0号刊
		if (folder.zeroBook != null) {
			LinearLayout zeroBookLyt = (LinearLayout) convertView
					.findViewById(R.id.lyt_zero_local_book);
			TextView zeroBookUnreadCountTv = (TextView) convertView
					.findViewById(R.id.tv_zero_local_book_unread_count);
			updateUnreadCountV2(folder.zeroBook, zeroBookUnreadCountTv);

			zeroBookLyt.setVisibility(View.VISIBLE);
			ImageView zeroBookImg = (ImageView) convertView
					.findViewById(R.id.img_zero_local_book);

			zeroBookImg.setVisibility(View.VISIBLE);

			if (!bBookDeletedStatus(folder.zeroBook)) {
				zeroBookImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The operation is recorded before the mode check, so taps in delete mode
						// are still logged but open nothing.
						IChannelUtils
								.saveOpration(mActivity, "p_048");
						if (!mIsShowDeleteBtn) {
							Intent intent = new Intent();
							intent.setClass(mActivity, BookAcivity.class);
							intent.putExtra("id", folder.zeroBook.id);
							// The result returns to mActivity with BOOK_DETAIL_DATA as request
							// code, while the other two slots pass the literal 4024.
							mActivity.startActivityForResult(intent,
									IChannelConst.BOOK_DETAIL_DATA);
						}
					}
				});

				userInfoUtils.DisplayImg(folder.zeroBook.coverimgfile,
						zeroBookImg, R.drawable.ic_default_status_book_bg);
			} else {
				zeroBookImg
						.setBackgroundResource(R.drawable.ic_deleted_status_book_bg);
				TextView zeroBookNameTv = (TextView) convertView
						.findViewById(R.id.tv_zero_book_name_in_bookshelf);
				zeroBookNameTv.setText(folder.zeroBook.typeName);

				LinearLayout zeroBookNameLyt = (LinearLayout) convertView
						.findViewById(R.id.lyt_zero_book_name_in_bookshelf);
				zeroBookNameLyt.setVisibility(View.VISIBLE);
			}

			// Returning true consumes the long press so no click fires after it; the toggle
			// applies to every row.
			zeroBookImg
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							mIsShowDeleteBtn = !mIsShowDeleteBtn;
							notifyDataSetChanged();
							return true;
						}
					});
		}
	}

	/**
	 * Same steps as setFolderZeroBook for the oneBook slot.
	 */
	private void setFolderOneBook(View convertView,
			final BookFolderEntity folder, AsyncImageLoader imageLoader) {
		// 1号刊
		if (folder.oneBook != null) {
			LinearLayout oneBookLyt = (LinearLayout) convertView
					.findViewById(R.id.lyt_one_local_book);
			TextView oneBookUnreadCountTv = (TextView) convertView
					.findViewById(R.id.tv_one_local_book_unread_count);
			updateUnreadCountV2(folder.oneBook, oneBookUnreadCountTv);

			oneBookLyt.setVisibility(View.VISIBLE);

			ImageView oneBookImg = (ImageView) convertView
					.findViewById(R.id.img_one_local_book);

			oneBookImg.setVisibility(View.VISIBLE);

			if (!bBookDeletedStatus(folder.oneBook)) {
				oneBookImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IChannelUtils
								.saveOpration(mActivity, "p_048");
						if (!mIsShowDeleteBtn) {
							Intent intent = new Intent();
							intent.setClass(mActivity, BookAcivity.class);
							intent.putExtra("id", folder.oneBook.id);
							mActivity.startActivityForResult(intent,
									4024);
						}
					}
				});

				userInfoUtils.DisplayImg(folder.oneBook.coverimgfile,
						oneBookImg, R.drawable.ic_default_status_book_bg);
			} else {
				oneBookImg
						.setBackgroundResource(R.drawable.ic_deleted_status_book_bg);
				TextView oneBookNameTv = (TextView) convertView
						.findViewById(R.id.tv_one_book_name_in_bookshelf);
				oneBookNameTv.setText(folder.oneBook.typeName);

				LinearLayout oneBookNameLyt = (LinearLayout) convertView
						.findViewById(R.id.lyt_one_book_name_in_bookshelf);
				oneBookNameLyt.setVisibility(View.VISIBLE);
			}

			oneBookImg
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							mIsShowDeleteBtn = !mIsShowDeleteBtn;
							notifyDataSetChanged();
							return true;
						}
					});
		}
	}

	/**
	 * Same steps as setFolderZeroBook, applied to the twoBook slot.
	 */
	private void setFolderBook(View convertView,
			final BookFolderEntity folder, AsyncImageLoader imageLoader) {
		// 2号刊
		if (folder.twoBook != null) {
			LinearLayout twoBookLyt = (LinearLayout) convertView
					.findViewById(R.id.lyt_two_local_book);
			TextView twoBookUnreadCountTv = (TextView) convertView
					.findViewById(R.id.tv_two_local_book_unread_count);
			updateUnreadCountV2(folder.twoBook, twoBookUnreadCountTv);

			twoBookLyt.setVisibility(View.VISIBLE);

			ImageView twoBookImg = (ImageView) convertView
					.findViewById(R.id.img_two_local_book);

			twoBookImg.setVisibility(View.VISIBLE);

			if (!bBookDeletedStatus(folder.twoBook)) {
				twoBookImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IChannelUtils
								.saveOpration(mActivity, "p_048");
						if (!mIsShowDeleteBtn) {
							Intent intent = new Intent();
							intent.setClass(mActivity, BookAcivity.class);
							intent.putExtra("id", folder.twoBook.id);
							mActivity.startActivityForResult(intent,
									4024);
						}
					}
				});

				userInfoUtils.DisplayImg(folder.twoBook.coverimgfile,
						twoBookImg, R.drawable.ic_default_status_book_bg);
			} else {
				twoBookImg
						.setBackgroundResource(R.drawable.ic_deleted_status_book_bg);
				TextView twoBookNameTv = (TextView) convertView
						.findViewById(R.id.tv_two_book_name_in_bookshelf);
				twoBookNameTv.setText(folder.twoBook.typeName);

				LinearLayout twoBookNameLyt = (LinearLayout) convertView
						.findViewById(R.id.lyt_two_book_name_in_bookshelf);
				twoBookNameLyt.setVisibility(View.VISIBLE);
			}

			twoBookImg
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							mIsShowDeleteBtn = !mIsShowDeleteBtn;
							notifyDataSetChanged();
							return true;
						}
					});
		}
	}

	private void setDeleteBtn(View convertView,
			final BookFolderEntity folder,
			final Button btnDeleteZeroLocalBook,
			final Button btnDeleteOneLocalBook,
			final Button btnDeleteTwoLocalBook) {
		// All three buttons follow the shared flag whether or not their slot holds a book.
		if (mIsShowDeleteBtn) {
			btnDeleteZeroLocalBook.setVisibility(View.VISIBLE);
			btnDeleteOneLocalBook.setVisibility(View.VISIBLE);
			btnDeleteTwoLocalBook.setVisibility(View.VISIBLE);
		} else {
			btnDeleteZeroLocalBook.setVisibility(View.GONE);
			btnDeleteOneLocalBook.setVisibility(View.GONE);
			btnDeleteTwoLocalBook.setVisibility(View.GONE);
		}

		btnDeleteZeroLocalBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteFormBookShelf(v, folder.zeroBook);
			}
		});

		btnDeleteOneLocalBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteFormBookShelf(v, folder.oneBook);
			}
		});

		btnDeleteTwoLocalBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteFormBookShelf(v, folder.twoBook);
			}
		});

		FrameLayout rootLyt = (FrameLayout) convertView
				.findViewById(R.id.lyt_root);
		// Tapping a row's root leaves delete mode for the whole list.
		rootLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mIsShowDeleteBtn = false;
				notifyDataSetChanged();
			}
		});
	}

	private boolean bBookDeletedStatus(BookEntity bookEntity) {
		// Only the exact string "1" counts as deleted, and deletedStatus must not be null.
		return bookEntity.deletedStatus.equals("1");
	}

	private void updateUnreadCountV2(BookEntity book, TextView txtView) {
		// unreadCount is parsed as an integer, e.g. "150" shows "99+", "5" shows "5", and "0" or
		// any deleted book hides the badge.
		if (Integer.valueOf(book.unreadCount) > 99 && !bBookDeletedStatus(book)) {
			txtView.setText("99+");
			txtView.setVisibility(View.VISIBLE);
		} else if (Integer.valueOf(book.unreadCount) > 0
				&& Integer.valueOf(book.unreadCount) <= 99
				&& !bBookDeletedStatus(book)) {
			txtView.setText(book.unreadCount);
			txtView.setVisibility(View.VISIBLE);
		} else {
			txtView.setVisibility(View.GONE);
		}
	}

	/**
	 * 从书架中删除竞品书
	 */
	private void deleteFormBookShelf(final View submit, final BookEntity book) {
		// The button stays unclickable until the handler replies, blocking repeated requests for
		// the same book.
		submit.setClickable(false);
		// The no-argument Handler binds to the looper of the calling thread, the UI thread when
		// invoked from a click, so handleMessage can touch views.
		final android.os.Handler handler = new android.os.Handler() {
			public void handleMessage(Message msg) {
				submit.setClickable(true);
				// The button is re-enabled and hidden on both success and failure.
				submit.setVisibility(View.GONE);
				switch (msg.what) {
				case 2:
					// 从书架中删除本期刊
					mDataList.remove(book);
					updateFolders(mDataList);
					notifyDataSetChanged();

					// 取消订阅百度推送该期刊相关的Tags
					String id = book.id;
					List<String> tags = Utils.getTagsList(id);
					PushManager.delTags(mActivity, tags);

					// 如果该期刊有未读消息，那认为此次操作有更新数据
					if (!book.unreadCount.equals("")) {
						mActivity.setResult(Activity.RESULT_OK);
					}
					break;
				case 0:
					Toast.makeText(mActivity,
							mActivity.getString(R.string.network_suck_tip),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};

		// 开启线程进行耗时操作
		new Thread() {
			public void run() {
				// A new Message has what = 0, so if the network call throws, the handler takes the
				// failure branch and shows the network tip.
				Message message = new Message();
				try {
					NetController controller = new NetController(mActivity);
					NetResult result = controller
							.deleteFormBookShelf(book.id);
					// Only status 2 counts as success; for example status 1 becomes what 0 and the
					// failure toast.
					if (result.status == 2) {
						message.what = result.status;
						message.obj = result;
					} else {
						message.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent on every path, including after an exception, so the button never stays
				// disabled.
				handler.sendMessage(message);
			}
		}.start();
	}

	public class BookShelfUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Verify receiving from my application. => for
			// security
			final int uid = Binder.getCallingUid();
			final int selfUid = android.os.Process.myUid();
			// The broadcast is acted on only when the calling uid equals this process's uid.
			if (uid == selfUid) {
				BookEntity entity = (BookEntity) intent
						.getSerializableExtra("bookEntity");
				// The book is inserted at the head of mDataList before regrouping, and the
				// serialized extra is cast without a null check.
				mDataList.add(0, entity);
				updateFolders(mDataList);
				notifyDataSetChanged();
			}
		}
	}

	public BookShelfUpdateReceiver getUpdateReceiver() {
		return mReceiver;
	}

}
