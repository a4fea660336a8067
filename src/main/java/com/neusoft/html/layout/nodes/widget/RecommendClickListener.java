/*
 * Routes clicks from the recommendation card's buttons to its callback: the detail area asks for
 * book details and the shelf button adds the book, using the owner's fields as they are at click
 * time.
 */
package com.neusoft.html.layout.nodes.widget;

class RecommendClickListener implements WidgetListener {
	
	final BookRecommendWidget owner;
	
	RecommendClickListener(BookRecommendWidget view) {
		this.owner = view;
	}

	@Override
	public void onWidgetClick(BaseWidget target) {
		// Clicks on any other widget, or when no callback is set, are ignored.
		if(owner.callback != null) {
			if(target == owner.detailButton) {
				owner.callback.showBookDetail(owner.bookId, owner.detailUrl);
			} else if(target == owner.shelfButton) {
				owner.callback.addBookToShelf(owner.bookSource, owner.bookId, 
						owner.bookName, owner.bookCategory, owner.bookPublisher, 
						owner.authorName, owner.bookFormat, owner.bookType);
			}
		}
	}
	
}
