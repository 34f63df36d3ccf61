/*
 * Starts a NewsPaperListRequest when run, handing it the bookshelf activity's handler so the
 * request reports back to that handler.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import com.obdera.chinaacc.newspaper.phone.network.NewsPaperListRequest;

class BookshelfLoadRunnable implements Runnable {
    final BookshelfActivity activity;

    BookshelfLoadRunnable(BookshelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new NewsPaperListRequest(this.activity.handler).execute();
    }
}
