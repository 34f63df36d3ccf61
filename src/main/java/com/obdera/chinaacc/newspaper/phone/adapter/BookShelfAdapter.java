/*
 * Backs a bookshelf list in which each row shows up to three subscribed categories, loaded from
 * NewsPaperCategoryTable and drawn as cover buttons. Tapping a cover decides where to go: with no
 * usable login it opens LoginActivity, a free user is routed by a local trial date check, and
 * other users go through a network request whose reply VerifyHandler or LoginHandler handles.
 * Those handlers read this adapter's context, progressDialog, selectedBook, categoryId and
 * categoryTitle, so these fields must be set before a request starts. The handlers also dismiss
 * the dialog the adapter showed.
 */
package com.obdera.chinaacc.newspaper.phone.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.obdera.chinaacc.newspaper.phone.R;
import com.obdera.chinaacc.newspaper.phone.account.NewsPaperCategoryTable;
import com.obdera.chinaacc.newspaper.phone.account.UserSession;
import com.obdera.chinaacc.newspaper.phone.config.AppSettings;
import com.obdera.chinaacc.newspaper.phone.entity.BookItem;
import com.obdera.chinaacc.newspaper.phone.entity.User;
import com.obdera.chinaacc.newspaper.phone.network.LoginFreeRequest;
import com.obdera.chinaacc.newspaper.phone.network.LoginPortalRequest;
import com.obdera.chinaacc.newspaper.phone.network.LoginSubscribeRequest;
import com.obdera.chinaacc.newspaper.phone.network.UserPushInfoRequest;
import com.obdera.chinaacc.newspaper.phone.ui.CalendarActivity;
import com.obdera.chinaacc.newspaper.phone.ui.ContentsActivity;
import com.obdera.chinaacc.newspaper.phone.ui.LoginActivity;
import com.obdera.chinaacc.newspaper.phone.util.DateRangeUtil;
import com.obdera.chinaacc.newspaper.phone.util.DeviceUtil;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;
import com.obdera.dialog.DialogHelper;

import java.io.File;
import java.util.List;

public final class BookShelfAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Books per row; it must match the three buttons and covers that BookViewHolder and the
	 * bookshelf_item layout provide, or getView indexes past the holder arrays.
	 */
	private final int columnCount = 3;

	Context context;

	/**
	 * Raw list of BookItem, replaced on every notifyDataSetChanged; getCount and getView read its
	 * size on each call.
	 */
	List books;

	/**
	 * The book tapped last; VerifyHandler reads its title when the subscription reply arrives.
	 */
	BookItem selectedBook;

	/**
	 * Set by verifyAndOpen together with categoryTitle; LoginHandler puts both into the intent it
	 * opens.
	 */
	String categoryId;

	String categoryTitle;

	/**
	 * Receives LoginSubscribeRequest replies, both from onClick and from LoginHandler after it
	 * gets a sid.
	 */
	Handler verifyHandler;

	/**
	 * Only the latest dialog is kept; whichever handler gets the reply dismisses it through this
	 * field.
	 */
	ProgressDialog progressDialog;

	private Handler loginHandler;

	/**
	 * Sets the cover as the target's background from the local file at path, falling back to
	 * cover_default when the path is empty, the file is missing or decoding gives null; returns
	 * the decoded drawable or null.
	 */
	private Drawable loadCover(View target, String path, String url) {
		File file = null;
		if (!TextUtils.isEmpty(path)) {
			file = new File(path);
		}
		Drawable drawable = null;
		if (file != null && file.exists()) {
			drawable = BitmapDrawable.createFromPath(path);
		}
		if (drawable == null) {
			LogUtil.logDebug("BookShelfAdapter", "drawable is null");
			target.setBackgroundResource(R.drawable.cover_default);
		} else {
			target.setBackgroundDrawable(drawable);
		}
		return drawable;
	}

	/**
	 * Both handlers keep a reference to this adapter and read its fields when replies arrive; the
	 * list is loaded here so getCount works on the first layout.
	 */
	public BookShelfAdapter(Context context) {
		this.verifyHandler = new VerifyHandler(this);
		this.loginHandler = new LoginHandler(this);
		this.context = context;
		// 加载书籍信息
		reloadBooks();
	}

	private void reloadBooks() {
		if (books != null)
			books.clear();
		// 加载所有订阅
		books = NewsPaperCategoryTable.queryAllCategories();
	}

	/**
	 * Stores the category so LoginHandler can open it when the reply arrives. Free users take
	 * the free login; others take the portal login with the device id. LoginHandler closes the
	 * dialog.
	 */
	private void verifyAndOpen(String categoryId, String categoryName) {
		// 向服务器校验并读取最新目录
		this.categoryId = categoryId;
		this.categoryTitle = categoryName;
		progressDialog = DialogHelper.createProgressDialog(context, "请稍等...");
		progressDialog.show();
		// Precondition: the session user is non-null, which onClick checks before calling this
		// method.
		User user = UserSession.getInstance().getUser();
		if (user.free) {
			new LoginFreeRequest(user.phone, categoryId, loginHandler)
					.execute();
		} else {
			new LoginPortalRequest(user.username, user.password,
					DeviceUtil.getDeviceId(context), loginHandler).execute();
			// 记录当前登陆用户的帐号
			AppSettings.getInstance().setLastUsername(user.username);
		}

	}

	/**
	 * 启动同步用户信息任务
	 */
	final void syncOrder() {
		// Sends the session user's uid, phone and free flag; LoginHandler calls this after writing
		// the reply into that user.
		User user = UserSession.getInstance().getUser();
		new UserPushInfoRequest(user.uid, user.phone, user.free)
				.execute();
	}

	public int getCount() {
		// Row count is the book count divided by columnCount, rounded up: 7 books give 7/3 + 1 = 3
		// rows, 6 give 2, and an empty list gives 0.
		int count = books.size();
		return (count % columnCount == 0) ? count / columnCount : count
				/ columnCount + 1;
	}

	public Object getItem(int position) {
		// Rows are not tied to one object; clicks read the BookItem from the cover's tag instead.
		return null;
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(int position, View convertView, ViewGroup parentView) {
		View view = convertView;
		BookViewHolder holder = null;
		if (view != null) {
			// Recycled rows reuse the holder stored in the tag, so the branches below set
			// visibility, background and tag again for each slot they show.
			holder = (BookViewHolder) view.getTag();
		} else {
			view = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.bookshelf_item, null);
			holder = new BookViewHolder(this);

			holder.buttons[0] = (Button) view.findViewById(R.id.book_1);
			holder.buttons[1] = (Button) view.findViewById(R.id.book_2);
			holder.buttons[2] = (Button) view.findViewById(R.id.book_3);

			holder.covers[0] = view.findViewById(R.id.book_1_cover);
			holder.covers[1] = view.findViewById(R.id.book_2_cover);
			holder.covers[2] = view.findViewById(R.id.book_3_cover);

			view.setTag(holder);
		}

		// Full rows: every row when the count divides by three, otherwise all rows before the
		// last; slot i shows book position*3+i.
		if (books.size() % columnCount == 0
				|| position < (books.size() / columnCount)) {
			for (int i = 0; i < columnCount; i++) {
				Button button = holder.buttons[i];
				View cover = holder.covers[i];

				button.setVisibility(View.VISIBLE);
				int index = position * columnCount + i;
				if (index < books.size()) {
					BookItem book = (BookItem) books.get(index);
					loadCover(button, book.getCoverPath(), book.getCoverUrl());
					cover.setEnabled(true);
					cover.setOnClickListener(this);
					cover.setTag(book);
				} else {
					button.setVisibility(View.INVISIBLE);
					cover.setVisibility(View.INVISIBLE);
				}
			}
		} else if (position == books.size() / columnCount) {
			// Last, partial row puts the books on the right and the p6 placeholder on the left:
			// with 7 books, row 2 has remaining = 3 - 1 = 2 placeholders in slots 0 and 1, and
			// slot 2 shows index 2*3+0 = 6, the seventh book.
			int remaining = columnCount - books.size() % columnCount;
			for (int i = 0; i < remaining; i++) {
				Button button = holder.buttons[i];
				View cover = holder.covers[i];
				button.setVisibility(View.VISIBLE);
				button.setBackgroundResource(R.drawable.p6);
				// Placeholders are disabled and untagged, so they carry no BookItem for onClick.
				cover.setEnabled(false);
				cover.setTag(null);
			}

			for (int i = 0; i < columnCount - remaining; i++) {
				Button button = holder.buttons[remaining + i];
				View cover = holder.covers[remaining + i];

				button.setVisibility(View.VISIBLE);
				int index = position * columnCount + i;
				if (index < books.size()) {
					BookItem book = (BookItem) books.get(index);
					loadCover(button, book.getCoverPath(), book.getCoverUrl());
					cover.setEnabled(true);
					cover.setOnClickListener(this);
					cover.setTag(book);
				} else {
					button.setVisibility(View.INVISIBLE);
					cover.setVisibility(View.INVISIBLE);
				}
			}
		}

		return view;
	}

	public void notifyDataSetChanged() {
		// Reloads from the table before notifying, so every call here re-queries the categories
		// instead of redrawing the old list.
		reloadBooks();
		super.notifyDataSetChanged();
	}

	public void onClick(View v) {
		LogUtil.logDebug("BookShelfAdapter", "you selected a book v.tag = "
				+ v.getTag());
		switch (v.getId()) {
		case R.id.book_1_cover:
		case R.id.book_2_cover:
		case R.id.book_3_cover:
			Intent intent = null;

			User user = UserSession.getInstance().getUser();
			// The tag is the BookItem that getView set on an enabled cover.
			selectedBook = (BookItem) v.getTag();

			// Set before branching, so every login path sees the book's exam date.
			UserSession.getInstance().setExamDate(selectedBook.getExamDate());

			// 用户未就绪时，重新登录并校验
			if (user != null && !user.isReady() && UserSession.getInstance().isLoggedIn()) {
				// No intent is set on this path; LoginHandler starts the next activity once the
				// login reply arrives.
				verifyAndOpen(String.valueOf(selectedBook.getCategory()),
						selectedBook.getTitle());
			} else {
				// 检查登陆状态
				if (user == null
						|| (TextUtils.isEmpty(user.sid) 
						|| TextUtils.isEmpty(user.uid))
						&& !user.free) {
					// Reached when there is no user, or when a non-free user lacks sid or uid.
					// Free users skip the credential check.
					intent = new Intent(context, LoginActivity.class);
				}

				else {
					// 当前用户已登录，访问书籍列表
					progressDialog = DialogHelper.createProgressDialog(context,
							"请稍等...");
					progressDialog.show();
					// Non-free users are checked by the server and VerifyHandler continues.
					// Free users are decided here by date range.
					if (!user.free)
						new LoginSubscribeRequest(user.sid, String
								.valueOf(selectedBook.getCategory()), verifyHandler)
								.execute();
					else {
						// Free users wait for no network reply, so the dialog just shown is closed
						// at once.
						DialogHelper.dismissProgressDialog(progressDialog);

						// Compares the serverTime and trialEnd that LoginHandler stored from the
						// free-login reply.
						if (DateRangeUtil.isInRange(user.serverTime, user.trialEnd)) {
							intent = new Intent(context, ContentsActivity.class);
						} else {
							Toast.makeText(context, "您已过免费体验期，目前只能查看往期手机报",
									Toast.LENGTH_LONG).show();
							intent = new Intent(context, CalendarActivity.class);
							// Only the text before the first space of serverTime is passed as
							// SystemTime.
							String date[] = user.serverTime.split(" ");
							intent.putExtra("SystemTime", date[0]);
							intent.putExtra("category_ID", String.valueOf(selectedBook.getCategory()));
							intent.putExtra("witch", false);
							intent.putExtra("titleName", selectedBook.getTitle());
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						}
					}
				}
			}
			// intent stays null on the server paths, where a handler starts the activity;
			// otherwise category and title are added on top of any extras set above, including the
			// CalendarActivity ones.
			if (intent != null && selectedBook != null) {
				intent.putExtra("category",
						String.valueOf(selectedBook.getCategory()));
				intent.putExtra("title", selectedBook.getTitle());
				context.startActivity(intent);
			}
		}
	}
	
}
