package app.listener

/**
 * Row events of the document list (adapters.DocumentAdapter). Positions index the list the rows
 * show: filteredList when it is set, otherwise items.
 */
interface DocumentRowListener {
    // Row tap outside selection mode
    fun onItemClick(position: Int)

    // Row long press; the host decides whether selection mode starts
    fun onItemLongClick(position: Int)

    // The row's more button
    fun onVertButtonClick(position: Int)

    // The row's star button. The PDF list shows no star, so it may leave this out.
    fun onFavButtonClick(position: Int) {}

    // A row was checked or unchecked by a tap in selection mode
    fun onSelectionChanged()

    // The filter replaced filteredList, e.g. to show or hide the "no result" view
    fun onDataChanged()
}
