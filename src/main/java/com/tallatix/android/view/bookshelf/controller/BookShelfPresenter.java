/*
 * Keeps the bookshelf's in-memory model: an ordered list of top-level items, each either an
 * ungrouped book or a folder of books, next to a list of folder records from FolderStore. It
 * builds the list from BookShelfDao at construction and on reload. Drag, selection, folder and
 * delete operations change the list and folder records, renumber book positions with
 * updatePositions, and write the list back through saveShelfItems. Edit mode and the bottom menu
 * go through BookshelfDialogManager and the main activity's static instance. Clicks and drags come
 * in through the AdapterView and SelectListener callbacks.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.db.BookFileCleaner;
import com.tallatix.android.common.db.BookServerSync;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.db.FolderStore;
import com.tallatix.android.common.statistics.BookDownloadManager;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.BookCacheUtils;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.model.FolderInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookshelf.BookShelfManager;
import com.tallatix.android.view.bookshelf.callback.SelectListener;
import com.tallatix.android.view.readbook.MyBookActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 书籍列表主控制器，数据管理和逻辑控制
 */
@NBSInstrumented
public class BookShelfPresenter
		implements AdapterView.OnItemClickListener, SelectListener {

	/**
	 * View that refreshView and deleteBooks call loadOperation on; a null view makes those calls
	 * throw.
	 */
	private BookShelfManager bookShelfView = null;

	/**
	 * Top-level shelf items in display order; ungrouped books carry folder id 0, and grouped books
	 * live only inside their BookShelfFolderInfo.
	 */
	private List<BookShelfItemInfo> bookShelfItems = null;
	/**
	 * Folder records as stored; after loadBookShelf with books present, index 0 is the default
	 * entry with id 0.
	 */
	private List<FolderInfo> folderInfos = null;
	private BookshelfDialogManager opener = null;
	private boolean editMode = false;
	private BookShelfDao bookStore = null;
	private FolderStore folderStore = null;
	/**
	 * Null whenever nothing is selected, since clearSelection and importBooks set it to null;
	 * readers must null-check it.
	 */
	private List<BookInfo> selectedBooks = null; // 已选书
	private int ungroupedCount = 0; // 所有未分组书的数目
	private int selectedUngroupedCount = 0; // 已选但未分组书的数目
	/**
	 * Used by deleteBook; deleteBooks creates its own cleaner instead.
	 */
	private BookFileCleaner fileCleaner = new BookFileCleaner();

	/**
	 * Loading runs before any view refresh, so the caller must refresh the view once it is ready.
	 */
	public BookShelfPresenter(BookShelfManager bookShelfManager) {
		this.bookShelfView = bookShelfManager;
		opener = new BookshelfDialogManager(this); // 创建对话框控制
		bookStore = new BookShelfDao();// 创建数据库控制
		folderStore = new FolderStore();

		bookShelfItems = new ArrayList<BookShelfItemInfo>();
		folderInfos = new ArrayList<FolderInfo>();
		loadBookShelf();// 加载书架
	}

	/**
	 * Appends to bookShelfItems without clearing it, so reload clears first. Folders are rebuilt
	 * only when at least one record besides the default exists. Otherwise every book is added
	 * flat, whatever folder id it carries.
	 */
	private void loadBookShelf() {
		List<BookInfo> books = bookStore.queryBooksByPosition();
		if (books != null && books.size() > 0) {
			folderInfos = folderStore.queryFolders();
			// The default entry (id 0) must be first: a folder made while the shelf was empty is stored first.
			if (folderInfos.size() == 0 || folderInfos.get(0).getFolderId() != 0) {
				folderInfos.add(0, new FolderInfo());
				folderStore.saveFolders(folderInfos);
			}
			// Shelf folders are made for records from index 1 on, skipping the default entry.
			if (folderInfos.size() > 1) {
				List<BookShelfFolderInfo> bookShelfFolderInfos = new ArrayList<BookShelfFolderInfo>();
				for (int i = 1; i < folderInfos.size(); i++) {
					FolderInfo folderInfo = folderInfos.get(i);
					BookShelfFolderInfo bookShelfFolderInfo = new BookShelfFolderInfo();
					bookShelfFolderInfo.setFolderId(folderInfo.getFolderId());
					bookShelfFolderInfo.setFolderName(folderInfo.getFolderName());
					bookShelfFolderInfos.add(bookShelfFolderInfo);
				}
				BookShelfFolderInfo folder = null;
				// Folder id of the previous book; -1 means no book seen yet, so the first book
				// always counts as a change of group.
				int folderid = -1;
				// 解析数据
				for (int i = 0; i < books.size(); i++) {
					BookInfo book = books.get(i);
					int folderID = book.getFolderId();
					if (folderID != 0) {
						BookShelfFolderInfo current;
						if (!(folderid == folderID)) { // 当前分组与批处理分组不同
							if (null != folder) {// 当批处理分组数据不为空时，将批处理数据加入shelfitems
								bookShelfItems.add(folder);// 把分组加入书架条目
								// An emitted folder leaves the candidate list, so a later book
								// with the same folder id finds no candidate and is not placed on
								// the shelf.
								bookShelfFolderInfos.remove(folder);// 从分组列表中移除
							}
							current = null;
						} else {
							current = folder;
						}
						folder = current;
						for (int j = 0; j < bookShelfFolderInfos.size(); j++) {
							BookShelfFolderInfo candidate = bookShelfFolderInfos.get(j);
							if (book.getFolderId() == candidate.getFolderId()) {
								folder = current != null ? current : candidate;
								folder.addToFolderLast(book);
								// When the last book closes a folder run, no later id change will
								// emit the folder, so it is added here.
								if (i == books.size() - 1) {// 最后一本书，直接把分组加入书架条目
									bookShelfItems.add(folder);
								}
								break;
							}
						}
						
					}else{//不属于任何分组的情况
						//处理上一个分组有文件夹的情况，先加文件夹再加书
						if (!(folderid == folderID)) {
							if (null != folder) {
								bookShelfItems.add(folder);
								bookShelfFolderInfos.remove(folder);
								folder = null;
							}
						}
						bookShelfItems.add(book);
					}
					folderid = folderID;
				}
			} else {
				bookShelfItems.addAll(books);
			}
		}

	}

	public List<BookShelfItemInfo> getItems() {
		return bookShelfItems;
	}

	public boolean hasItems() {
		return bookShelfItems != null && bookShelfItems.size() > 0;
	}

	/**
	 * fromPosition must hold a book, since it is cast without a check. Dropping onto a book makes
	 * a new folder at toPosition; with [A,B,C] and 0 onto 2, the folder goes in at 2 and A and C
	 * are removed, leaving [B, folder]. Dropping onto a folder puts the book at its front.
	 */
	public void createFolder(int fromPosition, int toPosition) {
		BookShelfItemInfo fromInfo = bookShelfItems.get(fromPosition);
		BookShelfItemInfo toInfo = bookShelfItems.get(toPosition);

		// 合并两书籍创建分组
		if (toInfo instanceof BookInfo) {
			// 创建ID和名称
			int folderId = nextFolderId();
			String folderName = nextFolderName();

			BookInfo book1 = (BookInfo) fromInfo;
			book1.setFolderId(folderId);
			BookInfo book2 = (BookInfo) toInfo;
			book2.setFolderId(folderId);

			FolderInfo folderInfo = new FolderInfo();
			folderInfo.setFolderId(folderId);
			folderInfo.setFolderName(folderName);
			folderInfos.add(folderInfo);
			folderStore.insertFolder(folderInfo);
			// 创建书籍列表
			List<BookInfo> children = new ArrayList<BookInfo>();
			children.add(book1);
			children.add(book2);

			BookShelfFolderInfo folder = new BookShelfFolderInfo();
			folder.setFolderId(folderId);
			folder.setFolderName(folderName);
			folder.setBookInfos(children);
			bookShelfItems.add(toPosition, folder);
			// 从书架条目移出书籍
			bookShelfItems.remove(book2);
			bookShelfItems.remove(book1);
		}
		// 将拖动书籍添加到分组中
		else if (toInfo instanceof BookShelfFolderInfo) {
			BookShelfFolderInfo folder = (BookShelfFolderInfo) toInfo;
			BookInfo book = (BookInfo) fromInfo;
			book.setFolderId(folder.getFolderId());
			folder.addToFolderFirst(book);
			// 从书架条目移出书籍
			bookShelfItems.remove(book);
		}
		// Positions are renumbered before saving so stored order matches the new flat order.
		updatePositions();
		refreshView();
		bookStore.saveShelfItems(bookShelfItems, true);
	}

	/**
	 * 将选中项目移动到指定分组内
	 * 
	 * @param folder
	 */
	public void moveSelectedToFolder(BookShelfFolderInfo folder) {

		// A target with id 0, such as the default entry from getFolderList, sends books back to
		// the top level instead of into a folder.
		if (folder != null) {
			if (selectedBooks == null || selectedBooks.size() <= 0)
				return;
			int togroup = folder.getFolderId();// 获取目标分组id

			for (int i = 0; i < selectedBooks.size(); i++) {
				BookInfo book = selectedBooks.get(i);
				int fromgroup = book.getFolderId();// 所选项目原分组ID
				if (fromgroup == 0) {
					bookShelfItems.remove(book);// 移出书架条目数据
				} else {
					// 移出原分组集合数据
					for (int j = 0; j < bookShelfItems.size(); j++) {
						BookShelfItemInfo item = bookShelfItems.get(j);

						if (item instanceof BookShelfFolderInfo) {
							BookShelfFolderInfo temp = (BookShelfFolderInfo) item;
							List<BookInfo> bookInfos = temp.getBookInfos();// 找出该书籍的原分组在书架上
							if (temp.getFolderId() == fromgroup) {

								bookInfos.remove(book);

								if (bookInfos.size() == 0) {
									bookShelfItems.remove(temp);
									// An emptied source folder's record is kept when it is the
									// target, so books moved within one folder do not delete it.
									if (fromgroup != togroup) {
										deleteFolder(fromgroup);
									}
								}
								break;
							}
						}
					}
				}
				// 添加到分组集合
				if (togroup == 0) {
					book.setFolderId(togroup);
					// Each book goes to index 0 in turn, so the last selected book ends up first.
					bookShelfItems.add(0, book);

				} else {
					book.setFolderId(togroup);
					folder.addToFolderFirst(book);
					// Removing and re-adding moves the target to the front; if it was not on the
					// shelf, such as a folder just emptied above, this adds it back.
					bookShelfItems.remove(folder);
					bookShelfItems.add(0, folder);
				}
			}
			updatePositions();
			clearSelection(true);
			bookStore.saveShelfItems(bookShelfItems, true);
		}
	}

	/**
	 * The folder record is stored before any book moves. The new folder gets a copy of the
	 * selected list, in selection order, and sits at shelf index 0.
	 */
	public void createFolderFromSelected(String folderName) {
		if (selectedBooks == null || selectedBooks.size() <= 0)
			return;
		// 创建ID和名称
		int folderId = nextFolderId();

		FolderInfo folderInfo = new FolderInfo(folderId, folderName);

		folderStore.insertFolder(folderInfo);
		// 创建分组
		BookShelfFolderInfo folder = new BookShelfFolderInfo();
		folder.setFolderId(folderId);
		folder.setFolderName(folderName);

		for (int i = 0; i < selectedBooks.size(); i++) {
			BookInfo book = selectedBooks.get(i);

			int fromgroup = book.getFolderId();// 所选项目原分组ID
			int togroup = folderId;
			if (fromgroup == 0) {
				bookShelfItems.remove(book);// 移出书架条目数据
			} else {
				// 移出原分组集合数据
				for (int j = 0; j < bookShelfItems.size(); j++) {
					BookShelfItemInfo item = bookShelfItems.get(j);

					if (item instanceof BookShelfFolderInfo) {
						BookShelfFolderInfo temp = (BookShelfFolderInfo) item;
						if (temp.getFolderId() == fromgroup) {
							List<BookInfo> bookInfos = temp.getBookInfos();// 找出该书籍的原分组在书架上

							bookInfos.remove(book);

							if (bookInfos.size() == 0) {
								bookShelfItems.remove(temp);
								// An emptied source folder is removed from the shelf and its
								// record deleted.
								deleteFolder(fromgroup);
							}
							break;
						}
					}
				}
			}
			// 添加到分组集合
			book.setFolderId(togroup);
		}

		// Copied because clearSelection below clears and drops the selection list.
		List<BookInfo> folderBooks = new ArrayList<BookInfo>();
		folderBooks.addAll(selectedBooks);

		folder.setBookInfos(folderBooks);

		folderInfos.add(folderInfo);

		bookShelfItems.add(0, folder);
		updatePositions();
		clearSelection(true);
		bookStore.saveShelfItems(bookShelfItems, true);
	}

	/**
	 * Changes only the record and the store; the name held by the shelf's BookShelfFolderInfo is
	 * not set here.
	 */
	public void renameFolder(int folderId, String folderName) {
		if (folderInfos == null || folderInfos.size() <= 0)
			return;
		for (int i = 0; i < folderInfos.size(); i++) {
			FolderInfo info = folderInfos.get(i);
			if (info.getFolderId() == folderId) {
				info.setFolderName(folderName);
				folderStore.updateFolder(info);
				refreshView();
				return;
			}
		}
	}

	/**
	 * Removes only the first matching record, from memory and store; bookShelfItems is left as it
	 * is.
	 */
	public void deleteFolder(int folderId) {
		if (folderInfos == null || folderInfos.size() <= 0)
			return;
		for (int i = 0; i < folderInfos.size(); i++) {
			FolderInfo info = folderInfos.get(i);
			if (info.getFolderId() == folderId) {
				folderInfos.remove(i);
				folderStore.deleteFolder(info.getFolderId());
				return;
			}
		}
	}

	public void removeFolder(BookShelfFolderInfo folder) {
		bookShelfItems.remove(folder);
	}

	/**
	 * Uses BookInfo.equals through contains to skip books already on the shelf. New books go in at
	 * index 0 one by one, so input [X,Y] ends up as Y, X ahead of the old items.
	 */
	public void addBooks(List<BookInfo> books) {
		if (books != null && books.size() > 0) {
			List<BookInfo> current = getAllBooks();
			if (current == null)
				current = new ArrayList<BookInfo>();
			for (int i = 0; i < books.size(); i++) {
				BookInfo item = books.get(i);
				if (!current.contains(item))
					bookShelfItems.add(0, item);
			}
			updatePositions();
			refreshView();
			bookStore.saveShelfItems(bookShelfItems, true);

		}
	}

	/**
	 * Clearing first is needed because loadBookShelf appends.
	 */
	public void reload() {
		bookShelfItems.clear();
		folderInfos.clear();
		loadBookShelf();
		refreshView();
	}

	/**
	 * Re-reads the folder records from the store; touches no view, so it may run off the UI thread.
	 */
	public void refreshFolders() {
		// Replaces the list object, so any reference kept from before still points at the old
		// records.
		folderInfos = folderStore.queryFolders();
	}

	/**
	 * Only the first item whose book id matches is updated in place. Exceptions, such as a book
	 * with a null id, are printed and ignored.
	 */
	public void updateBook(BookInfo newVersion) {
		try {
			String id = newVersion.getBookId();
			for (int i = 0; i < bookShelfItems.size(); i++) {
				BookShelfItemInfo item = bookShelfItems.get(i);
				if (item instanceof BookShelfFolderInfo) {
					BookShelfFolderInfo root = (BookShelfFolderInfo) item;
					List<BookInfo> children = root.getBookInfos();
					for (int j = 0; j < children.size(); j++) {
						BookInfo oldVersion = children.get(j);
						if (oldVersion.getBookId().equals(id)) {
							oldVersion.update(newVersion);
							return;
						}
					}
				} else if (item instanceof BookInfo) {
					BookInfo oldVersion = (BookInfo) item;
					if (oldVersion.getBookId().equals(id)) {
						oldVersion.update(newVersion);
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * findBookIndex returns 0 or -1, so position only tells whether the book is on the shelf. The
	 * folder id is taken from the shelf's copy and written onto the passed book. Found books move
	 * to the front of their folder and the folder to shelf index 0; a book not found is inserted
	 * at index 0.
	 */
	public void moveBookToTop(BookInfo book) {
		if (book == null)
			return;
		int position = findBookIndex(book.getBookId());
		int folderId = findBookFolderId(book.getBookId());
		book.setFolderId(folderId);
		if (position != -1) {
			folderId = book.getFolderId();
			// Removal uses equals, so the passed object replaces the shelf's copy at index 0.
			if (folderId == 0) {
				bookShelfItems.remove(book);
				bookShelfItems.add(0, book);
			} else {
				int index = findFolderIndex(folderId);
				// If the folder is not on the shelf, nothing moves, but positions are still
				// renumbered and saved.
				if (index != -1) {
					BookShelfFolderInfo folder = (BookShelfFolderInfo) bookShelfItems
							.get(index);
					List<BookInfo> bookInfos = folder.getBookInfos();
					bookInfos.remove(book);
					bookInfos.add(0, book);
					folder.setBookInfos(bookInfos);
					bookShelfItems.remove(folder);
					bookShelfItems.add(0, folder);
				}
			}
		} else {
			bookShelfItems.add(0, book);
		}
		updatePositions();
		refreshView();
		bookStore.saveShelfItems(bookShelfItems, true);
	}

	/**
	 * 在指定位置插入书
	 * 
	 * @param book
	 * @param position
	 */
	public void insertBookAt(BookInfo book, int position) {
		// position must be below the list size here, or get throws. If the book is already there,
		// nothing is saved.
		if (bookShelfItems.contains(book)) {
			if (bookShelfItems.get(position).equals(book)) {
				return;
			} else {
				bookShelfItems.remove(book);
			}
		}
		bookShelfItems.add(position, book);
		// A book inserted at the top level is always ungrouped.
		book.setFolderId(0);
		bookStore.saveShelfItems(bookShelfItems, true);

	}

	/**
	 * 在书架末尾添加书，返回其位置
	 * 
	 * @param book
	 */
	public int appendBook(BookInfo book) {
		book.setFolderId(0);
		bookShelfItems.add(book);
		bookStore.saveShelfItems(bookShelfItems, true);
		// Gives size minus one unless an equal book also sits later in the list.
		return bookShelfItems.lastIndexOf(book);
	}

	/**
	 * Flattens the shelf in display order, with folder contents in place. Returns null, not an
	 * empty list, when the shelf is empty, so callers substitute a new list.
	 */
	public List<BookInfo> getAllBooks() {
		List<BookInfo> result = null;
		try {
			if (bookShelfItems != null && bookShelfItems.size() > 0) {
				result = new ArrayList<BookInfo>();
				for (int i = 0; i < bookShelfItems.size(); i++) {
					BookShelfItemInfo info = bookShelfItems.get(i);
					if (info instanceof BookInfo) {
						result.add((BookInfo) info);
					} else if (info instanceof BookShelfFolderInfo) {
						BookShelfFolderInfo folder = (BookShelfFolderInfo) info;
						List<BookInfo> children = folder.getBookInfos();
						for (int j = 0; j < children.size(); j++) {
							result.add(children.get(j));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据id查找位置
	 */
	public int findFolderIndex(int folderId) {
		int result = -1;

		for (int i = 0; i < bookShelfItems.size(); i++) {
			BookShelfItemInfo item = bookShelfItems.get(i);
			if (item instanceof BookShelfFolderInfo) {
				if (((BookShelfFolderInfo) item).getFolderId() == folderId)
					return i;
			}
		}

		return result;
	}

	/**
	 * 根据id查找书籍是否在书架上，找到返回0，否则返回-1
	 */
	public int findBookIndex(String id) {
		// index is never increased, so any match returns 0.
		int index = 0;
		for (int i = 0; i < bookShelfItems.size(); i++) {
			BookShelfItemInfo item = bookShelfItems.get(i);
			if (item instanceof BookShelfFolderInfo) {
				List<BookInfo> children = ((BookShelfFolderInfo) item)
						.getBookInfos();
				for (int j = 0; j < children.size(); j++) {

					if (children.get(j).getBookId().equals(id))
						return index;
				}
			} else if (item instanceof BookInfo) {
				if (((BookInfo) item).getBookId().equals(id))
					return index;
			}
		}
		return -1;
	}

	/**
	 * 根据书籍id查找所属分组id
	 */
	public int findBookFolderId(String id) {
		// Returns 0 both for an ungrouped book and for a book not on the shelf.
		int result = 0;
		for (int i = 0; i < bookShelfItems.size(); i++) {
			BookShelfItemInfo item = bookShelfItems.get(i);
			if (item instanceof BookShelfFolderInfo) {
				List<BookInfo> children = ((BookShelfFolderInfo) item)
						.getBookInfos();
				for (int j = 0; j < children.size(); j++) {
					if (children.get(j).getBookId().equals(id))
						return children.get(j).getFolderId();
				}
			} else if (item instanceof BookInfo) {
				BookInfo book = (BookInfo) item;
				if (book.getBookId().equals(id))
					return book.getFolderId();
			}
		}
		return result;
	}

	/**
	 * Any NullPointerException from a missing view is passed to the caller; setEditMode catches
	 * it.
	 */
	public void refreshView() throws NullPointerException {
			bookShelfView.loadOperation();
	}

	/**
	 * Numbers every book from 0 across the flattened shelf: [A, folder{B,C}, D] gives A=0, B=1,
	 * C=2, D=3. deleteBookByPosition looks books up by these numbers.
	 */
	public void updatePositions() {
		int index = -1;
		for (int i = 0; i < bookShelfItems.size(); i++) {
			BookShelfItemInfo item = bookShelfItems.get(i);
			if (item instanceof BookInfo) {
				BookInfo book = (BookInfo) item;
				book.setPosition(++index);
			} else if (item instanceof BookShelfFolderInfo) {
				BookShelfFolderInfo innerInfo = (BookShelfFolderInfo) item;
				List<BookInfo> children = innerInfo.getBookInfos();
				for (int j = 0; j < children.size(); j++) {
					BookInfo book = children.get(j);
					book.setPosition(++index);
				}
			}
		}
	}

	/**
	 * Numbers books the same way as updatePositions; base does not affect the result.
	 */
	public void resetPositions(int base) {
		int index = -1;
		for (int i = 0; i < bookShelfItems.size(); i++) {
			BookShelfItemInfo item = bookShelfItems.get(i);
			if (item instanceof BookInfo) {
				BookInfo book = (BookInfo) item;
				book.setPosition(++index);
			} else if (item instanceof BookShelfFolderInfo) {
				BookShelfFolderInfo innerInfo = (BookShelfFolderInfo) item;
				List<BookInfo> children = innerInfo.getBookInfos();
				for (int j = 0; j < children.size(); j++) {
					BookInfo book = children.get(j);
					book.setPosition(++index);
				}
			}
		}
	}

	/**
	 * Passes the live selection; a null selection is accepted by deleteBooks.
	 */
	public void deleteSelected() {
		deleteBooks(selectedBooks);
	}

	/**
	 * Null or empty input does nothing. Each book is taken off the shelf or out of its folder, and
	 * emptied folders lose their record. Stored rows, server data and files are then removed by
	 * one quoted, comma-joined id list.
	 */
	public void deleteBooks(List<BookInfo> books) {
		List<BookInfo> garbage = new ArrayList<BookInfo>();
		if (books != null && books.size() > 0) {
			for (int i = 0; i < books.size(); i++) {
				BookInfo book = books.get(i);
				int folderId = book.getFolderId();
				if (folderId == 0) {
					bookShelfItems.remove(book);
				} else {
					for (int j = 0; j < bookShelfItems.size(); j++) {
						BookShelfItemInfo item = bookShelfItems.get(j);
						if (item instanceof BookShelfFolderInfo) {
							BookShelfFolderInfo temp = (BookShelfFolderInfo) item;
							if (temp.getFolderId() == folderId) {
								List<BookInfo> bookInfos = temp.getBookInfos();
								bookInfos.remove(book);
								if (bookInfos.size() == 0) {
									bookShelfItems.remove(temp);
									deleteFolder(folderId);
								}
								break;
							}
						}
					}
				}
				garbage.add(book);
			}

			StringBuffer ids = new StringBuffer();
			for (BookInfo book : garbage) {
				try {
					ApplicationData.getUpdateWarnInfo().isUpdateList
							.remove(book.getBookId()); // 从更新列表中移除已删除的书籍
				} catch (Exception e) {

				}
				// Each id is wrapped as 'id', followed by a comma; the trailing comma is cut
				// below, so two books give 'a','b'.
				ids.append("'");
				ids.append(book.getBookId());
				ids.append("'");
				ids.append(",");

				// 这本书是在线书
				if (TextUtils.isEmpty(book.getBookPath())) {
					BookDownloadManager.getInstance().cancelDownload(
							book.getBookId());
					FileUtils.deleteFile(AppConstants.BOOK_CACHE_PATH
							+ AppConstants.PATH_SEPARATOR + book.getBookId());
					FileUtils.deleteFile(AppConstants.BOOK_TEMP_PATH
							+ AppConstants.PATH_SEPARATOR + book.getBookId());

					Map<String, BookInfo> bookUpdateList = ApplicationData
							.getUpdateWarnInfo().updateBookInfo;
					if (bookUpdateList != null && bookUpdateList.size() > 0
							&& bookUpdateList.containsKey(book.getBookId())) {
						bookUpdateList.remove(book.getBookId());// 从更新列表中移除已删除的书籍
					}

				}
			}
			String idString = ids.substring(0, ids.length() - 1);
			bookStore.deleteByBookIds(idString);
			new BookServerSync().deleteByBookIds(idString);
			new BookFileCleaner().deleteByBookIds(idString);
			bookShelfItems.removeAll(garbage);
			updatePositions();
			bookStore.saveShelfItems(bookShelfItems, true);
			bookShelfView.loadOperation();
			garbage.clear();
		}
	}

	/**
	 * pos must match a number set by updatePositions. A grouped match is deleted at once, and an
	 * emptied folder goes. A top-level match is removed and the loop goes on, with deleteBook
	 * called after it.
	 */
	public void deleteBookByPosition(int pos) {
		BookInfo currentdeleteBookInfo = null;
		for (int i = 0; i < bookShelfItems.size(); i++) {
			BookShelfItemInfo item = bookShelfItems.get(i);
			if (item instanceof BookShelfFolderInfo) {
				BookShelfFolderInfo parent = (BookShelfFolderInfo) item;
				List<BookInfo> children = parent.getBookInfos();
				for (int j = 0; j < children.size(); j++) {
					BookInfo book = children.get(j);
					if (pos == book.getPosition()) {
						currentdeleteBookInfo = book;
						children.remove(book);
						parent.setBookInfos(children);
						if (children.size() == 0) {
							bookShelfItems.remove(parent);
							deleteFolder(parent.getFolderId());
						}
						deleteBook(book, false);
						return;
					}
				}
			} else if (item instanceof BookInfo) {
				BookInfo book = (BookInfo) item;
				if (pos == book.getPosition()) {
					currentdeleteBookInfo = book;
					bookShelfItems.remove(book);
				}
			}

		}
		deleteBook(currentdeleteBookInfo, false);
	}

	/**
	 * 删除书籍
	 */
	public void deleteBook(BookInfo currentdeleteBookInfo, boolean exit) {
		// An empty path means an online book, removed by id with its cache; a local book is
		// removed by file path.
		String bookPath = currentdeleteBookInfo.getBookPath();
		if (TextUtils.isEmpty(bookPath)) {
			BookCacheUtils.deleteBookCache(currentdeleteBookInfo
					.getBookId());
			bookStore.deleteByBookId(currentdeleteBookInfo.getBookId());
		} else {
			bookStore.deleteByBookPath(bookPath);
			fileCleaner.deleteByBookPath(bookPath);
		}
		bookShelfItems.remove(currentdeleteBookInfo);
		// A book opened from a folder leaves it too (an emptied folder goes); else the save below puts it back.
		for (int i = 0; i < bookShelfItems.size(); i++) {
			BookShelfItemInfo item = bookShelfItems.get(i);
			if (item instanceof BookShelfFolderInfo && ((BookShelfFolderInfo) item).getBookInfos().remove(currentdeleteBookInfo)
					&& ((BookShelfFolderInfo) item).getBookInfos().size() == 0) {
				bookShelfItems.remove(item);
				deleteFolder(((BookShelfFolderInfo) item).getFolderId());
			}
		}
		// Saving after renumbering keeps the stored order aligned with the shortened list.
		updatePositions();
		bookStore.saveShelfItems(bookShelfItems, true);
		// Only the exit path reloads the view; deleteBookByPosition passes false.
		if (exit)
			bookShelfView.loadOperation();
	}

	/**
	 * Index 0 is a new id-0 entry named "书架" holding the top-level books in reverse order, since
	 * each is added first. The rest are the shelf's own folder objects, not copies.
	 */
	public List<BookShelfFolderInfo> getFolderList() {
		List<BookShelfFolderInfo> folderList = new ArrayList<BookShelfFolderInfo>();
		BookShelfFolderInfo defaultFolder = new BookShelfFolderInfo();
		defaultFolder.setFolderId(0);
		defaultFolder.setFolderName("书架");
		folderList.add(defaultFolder);
		for (int i = 0; i < bookShelfItems.size(); i++) {
			BookShelfItemInfo item = bookShelfItems.get(i);
			if (item instanceof BookShelfFolderInfo)
				folderList.add((BookShelfFolderInfo) item);
			else if (item instanceof BookInfo) {
				defaultFolder.addToFolderFirst((BookInfo) item);
			}
		}
		return folderList;
	}

	/**
	 * Positions at or past the end, such as an empty grid slot, refuse drops.
	 */
	public boolean canDragInto(int position) {
		if (position >= bookShelfItems.size())
			return false;
		BookShelfItemInfo item = bookShelfItems.get(position);
		return item.isCanDragInto(item);
	}

	/**
	 * Exact name match against every record, including the default entry.
	 */
	public boolean hasFolderNamed(String pendingNewFolderName) {

		int size = folderInfos.size();

		for (int i = 0; i < size; i++) {
			FolderInfo folder = folderInfos.get(i);
			if (pendingNewFolderName.equals(folder.getFolderName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Gives the smallest positive id missing from the records. Ids {0,2} give 1. Ids {0,1,2}
	 * remove 1 then 2 and return 3. A matched id that empties the copy returns that id plus one,
	 * so records {1} give 2.
	 */
	public int nextFolderId() {
		// 创建ID
		List<FolderInfo> temp = new ArrayList<FolderInfo>();
		temp.addAll(folderInfos);

		boolean isOk = false;
		int folderId = 0;
		while (!isOk) {
			folderId = folderId + 1;
			boolean isNotContain = false;
			for (int i = 0; i < temp.size(); i++) {
				if (folderId == temp.get(i).getFolderId()) {
					isNotContain = true;
					temp.remove(i);
					break;
				}
			}
			if (isNotContain) {
				if (temp.size() == 0) {
					isOk = true;
					folderId += 1;
				}
			} else {
				isOk = true;
			}
		}

		if (temp != null) {
			temp.clear();
		}
		return folderId;
	}

	/**
	 * Same search over names starting with "分类": with "分类1" and "分类3", "分类1" matches, "分类2" is
	 * free and is returned. With only "分类1", the copy empties and "分类2" is returned.
	 */
	public String nextFolderName() {
		// 创建名称
		List<FolderInfo> temp = new ArrayList<FolderInfo>();
		for (int i = 0; i < folderInfos.size(); i++) {
			FolderInfo folderInfo = folderInfos.get(i);
			String folderName = folderInfo.getFolderName();

			if (folderName.startsWith("分类")) {
				temp.add(folderInfo);
			}
		}

		boolean isOkFolderName = false;
		String newFolderName = "";
		int folderNamePostFix = 0;
		while (!isOkFolderName) {
			folderNamePostFix++;
			newFolderName = "分类" + folderNamePostFix;

			boolean isNotContain = false;
			int size = temp.size();
			for (int j = 0; j < size; j++) {
				FolderInfo folderInfo = temp.get(j);
				if (newFolderName.equals(folderInfo.getFolderName())) {
					isNotContain = true;
					temp.remove(j);
					break;
				}
			}

			if (isNotContain) {
				if (temp.size() == 0) {
					isOkFolderName = true;
					folderNamePostFix += 1;
					newFolderName = "分类" + folderNamePostFix;
				}
			} else {
				isOkFolderName = true;
			}
		}

		return newFolderName;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Adds every ungrouped top-level book to the selection without duplicates; grouped books are
	 * not selected.
	 */
	public void initSelection() {
		for (int i = 0; i < bookShelfItems.size(); i++) {
			BookShelfItemInfo item = bookShelfItems.get(i);
			if (item instanceof BookInfo) {
				BookInfo book = (BookInfo) item;
				if (selectedBooks == null)
					selectedBooks = new ArrayList<BookInfo>();
				if (!selectedBooks.contains(book))
					selectedBooks.add(book);
			}
		}
		refreshView();
	}

	/**
	 * A NullPointerException, such as from the main activity's static instance being null, is
	 * printed and the mode flag stays as already set.
	 */
	public void setEditMode(boolean inEditMode) {

		try {
			editMode = inEditMode;
			if (!editMode) {
				exitEditMode();
			} else {
				/* 进入编辑模式 */
				bookShelfView.hideCheckIn();
				TDMainActivity.instance.onEnterEditMode();

				// A null argument is passed to the select-all update when entering edit mode.
				opener.updateSelectAll(null);

			}
			refreshView();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bottom edit menu and the shelf's own menu are swapped, never shown together.
	 */
	public void showEditBar() {

		opener.showBottomMenu(TDMainActivity.instance);
		bookShelfView.hideMenu();
	}

	public void hideEditBar() {
		opener.hideBottomMenu();
		bookShelfView.showMenu();
	}

	public BookshelfDialogManager getOpener() {
		return opener;
	}

	// 退出书籍编辑模式
	public void exitEditMode() throws NullPointerException {
		editMode = false;
		hideEditBar();
		TDMainActivity.instance.onExitEditMode();
		clearSelection(true);
		updatePositions();
		bookStore.saveShelfItems(bookShelfItems, true);
		bookShelfView.checkCheckIn();
	}

	/**
	 * Positions at or past the list size, such as empty grid slots, are ignored. Folders open the
	 * edit sheet in both modes. Outside edit mode the selection is dropped without a refresh
	 * before a book opens. The trace engine's enter and exit hooks wrap the whole handler.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		try {
			if (position < bookShelfItems.size()) {
				if (editMode) {
					BookShelfItemInfo info = bookShelfItems.get(position);
					if (info instanceof BookInfo) {
						BookInfo book = (BookInfo) info;
						toggleSelection(book, true);// 点击切换状态
						opener.updateBottomMenu(TDMainActivity.instance); // 更新底部菜单
					} else if (info instanceof BookShelfFolderInfo) {
						BookShelfFolderInfo folderInfo = (BookShelfFolderInfo) info;
						openFolder(folderInfo);
					}
				} else {
					clearSelection(false);
					// 获取书籍项
					BookShelfItemInfo info = bookShelfItems.get(position);
					if (info instanceof BookInfo) {
						BookInfo book = (BookInfo) info;
						openBook(book);
					} else if (info instanceof BookShelfFolderInfo) {
						BookShelfFolderInfo folderInfo = (BookShelfFolderInfo) info;
						openFolder(folderInfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		NBSEventTraceEngine.onItemClickExit();
	}

	/**
	 * The two counter fields are tallied and then set to zero in either branch, so they hold zero
	 * between calls; the effect is the toggled membership and the optional refresh.
	 */
	public void toggleSelection(BookInfo book, boolean needRefresh) {
		if (selectedBooks == null)
			selectedBooks = new ArrayList<BookInfo>();
		if (selectedBooks.contains(book))
			selectedBooks.remove(book);
		else
			selectedBooks.add(book);

		for (int i = 0; i < selectedBooks.size(); i++) {
			if (selectedBooks.get(i).getFolderId() == 0) {
				selectedUngroupedCount = selectedUngroupedCount + 1;
			}
		}

		for (int j = 0; j < bookShelfItems.size(); j++) {
			BookShelfItemInfo item = bookShelfItems.get(j);
			if (item instanceof BookInfo) {
				BookInfo temp = (BookInfo) item;
				if (temp.getFolderId() == 0) {
					ungroupedCount = ungroupedCount + 1;
				}
			}
		}

		if (selectedUngroupedCount == ungroupedCount) {
			selectedUngroupedCount = 0;
			ungroupedCount = 0;
		} else {
			selectedUngroupedCount = 0;
			ungroupedCount = 0;
		}
		if (needRefresh)
			refreshView();
	}

	/**
	 * Null or empty input changes nothing and does not refresh, even when asked to.
	 */
	public void selectBooks(List<BookInfo> books, boolean needRefresh) {

		if (null != books && books.size() > 0) {
			if (selectedBooks == null)
				selectedBooks = new ArrayList<BookInfo>();
			for (int i = 0; i < books.size(); i++) {
				BookInfo book = books.get(i);
				if (!selectedBooks.contains(book))
					selectedBooks.add(book);
			}
			if (needRefresh)
				refreshView();
		}

	}

	/**
	 * The list is set to null, not left empty, so getSelectedBooks returns null afterwards.
	 */
	public void clearSelection(boolean needRefresh) {
		if (selectedBooks != null) {
			selectedBooks.clear();
			selectedBooks = null;
		}
		if (needRefresh)
			refreshView();

	}

	/**
	 * 清理未分组部分的选择
	 */
	public void clearUngroupedSelection(boolean needRefresh) {
		List<BookInfo> garbage;
		if (selectedBooks != null) {
			garbage = new ArrayList<BookInfo>();
			for (int i = 0; i < selectedBooks.size(); i++) {
				BookInfo book = selectedBooks.get(i);
				if (book.getFolderId() == 0) {
					garbage.add(book);
				}
			}
			for (int j = 0; j < garbage.size(); j++) {
				BookInfo book = garbage.get(j);
				selectedBooks.remove(book);
			}

		}
		if (needRefresh)
			refreshView();

	}

	/**
	 * Requires a non-null selection; with none, contains throws.
	 */
	public void deselectBooks(List<BookInfo> books) {
		for (int i = 0; i < books.size(); i++) {
			BookInfo book = books.get(i);
			if (selectedBooks.contains(book))
				selectedBooks.remove(book);
		}
	}

	public List<BookInfo> getSelectedBooks() {
		return selectedBooks;
	}

	public void openBook(BookInfo info) {
		openBook(null, info);
	}

	/**
	 * A null context falls back to the main activity's instance.
	 */
	public void openBook(Activity context, BookInfo info) {
		if (context == null)
			context = TDMainActivity.instance;
		String bookpath = info.getBookPath();
		String bookauthor = info.getBookAuthor();
		
		if (TextUtils.isEmpty(bookpath)) {
			boolean ifLocalBook = false;
			try {
				// An online book's id must parse as a long; a non-numeric id is treated as local
				// and only the delete prompt is shown.
				Long.parseLong(info.getBookId().trim());
				ifLocalBook = false;
			} catch (Exception e) {
				ifLocalBook = true;
			}
			if (ifLocalBook) {
				opener.showDeleteConfirm(context, info);
			} else {
				// 打开缓存的内容
				if (info != null) {
					// A serially downloaded book opens only once its download is finished; other
					// books open at their saved chapter, chapter id and offset.
					if (!info.getSerialDownloadFlag()
							|| (info.getSerialDownloadFlag() && info
									.getDownloadFinishFlag())) {
						AppDialogHelper.goBookContent(context,
								info.getBookId(),
								info.getChapterInfo().getChapterNum(), info
										.getChapterInfo().getChapterId(), info
										.getChapterInfo().getChapterOffset(),
								info.getChapterTotalSize(), false);
					}
				}
			}

		} else {
			// The reader gets its extras in one bundle keyed by its class name; the start position
			// is the download size cast to int. A missing file brings up the delete prompt
			// instead.
			if (FileUtils.exists(bookpath)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("bookpath", bookpath);
				bundle.putInt("position",
						(int) info.getBookDownloadSize());
				bundle.putString("bookauthor", bookauthor);
				bundle.putInt("folderid", info.getFolderId());
				intent.putExtra(MyBookActivity.class.getName(), bundle);
				intent.setClass(context, MyBookActivity.class);
				context.startActivity(intent);
			} else {
				opener.showDeleteConfirm(TDMainActivity.instance, info);
			}

		}
	}

	/**
	 * Uses the main activity's current tab for the edit sheet.
	 */
	private void openFolder(BookShelfFolderInfo info) {
		opener.showFolderEditSheet(TDMainActivity.instance, TDMainActivity.instance.getTabHelper()
				.getCurrentTab(), info);
	}

	@Override
	public void onItemSelected(int position) {

	}

	/**
	 * Moves the dragged item by adjacent swaps, then writes it at the target. [A,B,C,D] with 1 to
	 * 3 gives [A,C,B,D], then [A,C,D,B]. Nothing is renumbered or saved here; exitEditMode does
	 * that.
	 */
	@Override
	public void onItemMoved(int pointerDragPosition, int pointerFlingPosition) {
		try {
			if (pointerDragPosition < bookShelfItems.size()) {
				BookShelfItemInfo dragBook = bookShelfItems.get(pointerDragPosition);
				if (pointerDragPosition < pointerFlingPosition) {
					while (pointerDragPosition < pointerFlingPosition &&
							bookShelfItems.size() > pointerDragPosition - 1) {
						Collections.swap(bookShelfItems, pointerDragPosition, pointerDragPosition + 1);
						pointerDragPosition++;
					}
				} else if (pointerDragPosition > pointerFlingPosition) {
					while (pointerDragPosition > pointerFlingPosition &&
							bookShelfItems.size() > pointerDragPosition) {
						Collections.swap(bookShelfItems, pointerDragPosition, pointerDragPosition - 1);
						pointerDragPosition--;
					}
				}
				bookShelfItems.set(pointerFlingPosition, dragBook);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same swap scheme within one folder's list; a bad index is printed and ignored.
	 */
	public void moveBookInFolder(BookShelfFolderInfo info, int dragIndex, int flingIndex) {
		try {
			BookInfo dragBook = info.getBookInfos().get(dragIndex);
			if (dragIndex < flingIndex) {
				while (dragIndex < flingIndex) {
					Collections.swap(info.getBookInfos(), dragIndex, dragIndex + 1);
					dragIndex++;
				}
			} else if (dragIndex > flingIndex) {
				while (dragIndex > flingIndex) {
					Collections.swap(info.getBookInfos(), dragIndex, dragIndex - 1);
					dragIndex--;
				}
			}
			info.getBookInfos().set(flingIndex, dragBook);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each imported book gets a timestamp, and the folder name is cut to 4 characters. The name is
	 * looked up in getFolderList, so "书架" matches the id-0 entry and sends the books to the top
	 * level. The selection is replaced by the imported books, then moved to the found folder or
	 * into a new one with that name.
	 */
	public void importBooks(List<BookInfo> imported, String folderName) {
		if (imported != null && imported.size() > 0 && folderName != null && imported != null) {
			for (BookInfo b : imported)
				b.setTimeStamp(ToastUtil.getTimeStamp());
			String substring = folderName;
			if (substring.length() > 4) {
				substring = substring.substring(0, 4);
			}

			List<BookShelfFolderInfo> folderList = getFolderList();
			BookShelfFolderInfo folderInfo = null;
			for (int i = 0; i < folderList.size(); i++) {
				BookShelfFolderInfo temp = folderList.get(i);
				if (substring.equals(temp.getFolderName())) {
					folderInfo = temp;
					break;
				}
			}
			selectedBooks = null;
			List<BookInfo> books = getAllBooks();
			if (books == null)
				books = new ArrayList<BookInfo>();
			for (int i = 0; i < imported.size(); i++) {
				BookInfo temp = imported.get(i);
				if (books.contains(temp)) {
					for (Iterator<BookInfo> iterator = books.iterator(); iterator
							.hasNext();) {
						BookInfo info = iterator.next();
						if (info.equals(temp)) {
							// Books already on the shelf are swapped for the shelf's instance, so
							// the moves that follow change the object the shelf holds.
							imported.set(i, info);
							break;
						}
					}
				} else
					bookShelfItems.add(0, temp);
			}
			selectBooks(imported, false);
			if (folderInfo == null) {
				createFolderFromSelected(substring);
			} else {
				moveSelectedToFolder(folderInfo);
			}
		}
	}

}
