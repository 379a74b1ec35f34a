/*
 * Holds one shelf book, local or from the server, as a Serializable shelf item that may be dragged
 * into a folder. It is filled three ways: by the setters, by the copy constructor, which
 * duplicates every field and gives the copy its own ChapterInfo, and by update(), which merges
 * fresh server data over a shelf instance while keeping local state. Identity comes from key(),
 * shared by equals and hashCode, so two instances with the same bookId match whatever their other
 * fields hold. The setters store values as given with no checks.
 */
package com.tallatix.android.model;

/**
 * 书架上的一本书（网络书籍或本地书籍），也用于承载服务端返回的书籍信息
 */
public class BookInfo extends BookShelfItemInfo {

    private static final long serialVersionUID = 1L;

    private String bookId;
    private String bookName;
    private String bookAuthor;
    /**
     * Starts as an empty string so key() yields "path:" rather than "path:null" for a new book
     * with no id.
     */
    private String bookPath = "";
    private String bookCoverPicUrl;
    private String bookCoverPageUrl;
    private String classify;
    private String lineText;
    private boolean bookStatus;
    private boolean serial;
    private boolean singleBook;
    private String timeStamp;
    private int bookTotalSize;
    private int chapterTotalSize;
    private String bookCopyrightOwner;
    private String bookDownloadUrl;
    private long bookDownloadSize;
    /**
     * Stored as given; not computed from bookDownloadSize or bookTotalSize here.
     */
    private int bookDownloadPercent;
    private boolean downloadFinishFlag;
    private boolean serialDownloadFlag;
    private String ADType1;
    private String ADType2;
    private int position;
    private int folderId;
    /**
     * An int that update() overwrites even when the source holds 0.
     */
    private int canRead;
    /**
     * Starts as a fresh ChapterInfo, so getChapterInfo() returns non-null unless
     * setChapterInfo(null) was called.
     */
    private ChapterInfo chapterInfo = new ChapterInfo();
    private ResponseInfo responseInfo;

    public BookInfo() {
    }

    /**
     * Copies every field of other, which must not be null or the first read throws
     * NullPointerException; strings and ResponseInfo are shared references, while chapterInfo is
     * cloned so changing the copy's ChapterInfo fields leaves other's unchanged.
     */
    public BookInfo(BookInfo other) {

        this.bookId = other.bookId;
        this.bookName = other.bookName;
        this.bookAuthor = other.bookAuthor;
        this.bookPath = other.bookPath;
        this.bookCoverPicUrl = other.bookCoverPicUrl;
        this.bookCoverPageUrl = other.bookCoverPageUrl;
        this.classify = other.classify;
        this.lineText = other.lineText;
        this.bookStatus = other.bookStatus;
        this.serial = other.serial;
        this.singleBook = other.singleBook;
        this.timeStamp = other.timeStamp;
        this.bookTotalSize = other.bookTotalSize;
        this.chapterTotalSize = other.chapterTotalSize;
        this.bookCopyrightOwner = other.bookCopyrightOwner;
        this.bookDownloadUrl = other.bookDownloadUrl;
        this.bookDownloadSize = other.bookDownloadSize;
        this.bookDownloadPercent = other.bookDownloadPercent;
        this.downloadFinishFlag = other.downloadFinishFlag;
        this.serialDownloadFlag = other.serialDownloadFlag;
        this.ADType1 = other.ADType1;
        this.ADType2 = other.ADType2;
        this.position = other.position;
        this.folderId = other.folderId;
        this.canRead = other.canRead;
        // A null chapterInfo stays null instead of throwing; otherwise cloneChapterinfo gives an
        // independent copy.
        this.chapterInfo = other.chapterInfo == null ? null : other.chapterInfo.cloneChapterinfo();
        this.responseInfo = other.responseInfo;
    }

    /**
     * 用服务端返回的书籍信息更新本书；本地的路径、位置、分组、阅读进度和下载状态保持不变
     */
    public void update(BookInfo other) {
        // A null source leaves this book unchanged; bookId, timeStamp, bookDownloadUrl and
        // responseInfo are never written by this method either.
        if (other == null) {
            return;
        }
        // Strings are merged only when the source has them, so a response that omits a field keeps
        // the local value; a non-null empty string still overwrites.
        if (other.bookName != null) {
            bookName = other.bookName;
        }
        if (other.bookAuthor != null) {
            bookAuthor = other.bookAuthor;
        }
        if (other.bookCoverPicUrl != null) {
            bookCoverPicUrl = other.bookCoverPicUrl;
        }
        if (other.bookCoverPageUrl != null) {
            bookCoverPageUrl = other.bookCoverPageUrl;
        }
        if (other.classify != null) {
            classify = other.classify;
        }
        if (other.lineText != null) {
            lineText = other.lineText;
        }
        if (other.bookCopyrightOwner != null) {
            bookCopyrightOwner = other.bookCopyrightOwner;
        }
        if (other.ADType1 != null) {
            ADType1 = other.ADType1;
        }
        if (other.ADType2 != null) {
            ADType2 = other.ADType2;
        }
        // Sizes count as present only above 0: local bookTotalSize 1024 with a source of 0 keeps
        // 1024, while a source of 2048 replaces it.
        if (other.bookTotalSize > 0) {
            bookTotalSize = other.bookTotalSize;
        }
        if (other.chapterTotalSize > 0) {
            chapterTotalSize = other.chapterTotalSize;
        }
        // These four are copied with no guard, so a false or 0 in the source always replaces the
        // local value: a local bookStatus of true becomes false when the source's is false.
        bookStatus = other.bookStatus;
        serial = other.serial;
        singleBook = other.singleBook;
        canRead = other.canRead;
    }

    /**
     * Any book may be dropped into a folder whatever target is passed; the argument is not read.
     */
    @Override
    public boolean isCanDragInto(BookShelfItemInfo target) {
        return true;
    }

    /** 网络书籍按 bookId 区分，没有 bookId 的本地书籍按路径区分 */
    private String key() {
        // An empty bookId counts as missing: bookId "42" gives "id:42", while bookId "" with path
        // "/books/a.txt" gives "path:/books/a.txt"; the prefixes keep an id from ever matching a
        // path with the same text.
        if (bookId != null && bookId.length() > 0) {
            return "id:" + bookId;
        }
        // String concatenation turns a null path into "path:null", so this never throws.
        return "path:" + bookPath;
    }

    /**
     * Books match on key() alone, so a server copy and a shelf copy with the same bookId are equal
     * even if names, progress or download state differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof BookInfo)) {
            return false;
        }
        return key().equals(((BookInfo) o).key());
    }

    /**
     * Agrees with equals because both use key(); changing bookId or bookPath while the book sits
     * in a HashSet or HashMap leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return key().hashCode();
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public String getBookCoverPicUrl() {
        return bookCoverPicUrl;
    }

    public void setBookCoverPicUrl(String bookCoverPicUrl) {
        this.bookCoverPicUrl = bookCoverPicUrl;
    }

    public String getBookCoverPageUrl() {
        return bookCoverPageUrl;
    }

    public void setBookCoverPageUrl(String bookCoverPageUrl) {
        this.bookCoverPageUrl = bookCoverPageUrl;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getLineText() {
        return lineText;
    }

    public void setLineText(String lineText) {
        this.lineText = lineText;
    }

    public boolean isBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(boolean bookStatus) {
        this.bookStatus = bookStatus;
    }

    public boolean isSerial() {
        return serial;
    }

    public void setSerial(boolean serial) {
        this.serial = serial;
    }

    public boolean isSingleBook() {
        return singleBook;
    }

    public void setSingleBook(boolean singleBook) {
        this.singleBook = singleBook;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getBookTotalSize() {
        return bookTotalSize;
    }

    public void setBookTotalSize(int bookTotalSize) {
        this.bookTotalSize = bookTotalSize;
    }

    public int getChapterTotalSize() {
        return chapterTotalSize;
    }

    public void setChapterTotalSize(int chapterTotalSize) {
        this.chapterTotalSize = chapterTotalSize;
    }

    public String getBookCopyrightOwner() {
        return bookCopyrightOwner;
    }

    public void setBookCopyrightOwner(String bookCopyrightOwner) {
        this.bookCopyrightOwner = bookCopyrightOwner;
    }

    public String getBookDownloadUrl() {
        return bookDownloadUrl;
    }

    public void setBookDownloadUrl(String bookDownloadUrl) {
        this.bookDownloadUrl = bookDownloadUrl;
    }

    public long getBookDownloadSize() {
        return bookDownloadSize;
    }

    public void setBookDownloadSize(long bookDownloadSize) {
        this.bookDownloadSize = bookDownloadSize;
    }

    public int getBookDownloadPercent() {
        return bookDownloadPercent;
    }

    public void setBookDownloadPercent(int bookDownloadPercent) {
        this.bookDownloadPercent = bookDownloadPercent;
    }

    public boolean getDownloadFinishFlag() {
        return downloadFinishFlag;
    }

    public void setDownloadFinishFlag(boolean downloadFinishFlag) {
        this.downloadFinishFlag = downloadFinishFlag;
    }

    public boolean getSerialDownloadFlag() {
        return serialDownloadFlag;
    }

    public void setSerialDownloadFlag(boolean serialDownloadFlag) {
        this.serialDownloadFlag = serialDownloadFlag;
    }

    public String getADType1() {
        return ADType1;
    }

    public void setADType1(String ADType1) {
        this.ADType1 = ADType1;
    }

    public String getADType2() {
        return ADType2;
    }

    public void setADType2(String ADType2) {
        this.ADType2 = ADType2;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public int getCanRead() {
        return canRead;
    }

    public void setCanRead(int canRead) {
        this.canRead = canRead;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

}
