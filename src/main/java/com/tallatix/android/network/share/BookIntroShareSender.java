package com.tallatix.android.network.share;

import com.tallatix.android.common.net.BookRepository;

/**
 * Fetches a book's introduction for the share text: request(callback, BookIntroShare, activity,
 * loadingText, flags...) sends the BookIntroShare bean like any repository request.
 */
public class BookIntroShareSender extends BookRepository {
}
