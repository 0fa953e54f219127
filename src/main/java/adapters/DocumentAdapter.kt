package adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.listener.DocumentRowListener
import model.DocumentItem
import officedocument.viewer.word.docs.editor.R
import java.text.SimpleDateFormat

/**
 * The document list of the Home, Recent and Favourite tabs (mode 0) and of the PDF list (mode 1,
 * which shows no star). Rows show filteredList while it is set, otherwise items; every position
 * handed to the listener indexes that same list.
 */
class DocumentAdapter(
    private val context: Context,
    val listener: DocumentRowListener,
    private val mode: Int
) : RecyclerView.Adapter<DocumentAdapter.ViewHolder>() {

    // The full list, replaced by the screen's observer on every load
    @JvmField
    var items: ArrayList<DocumentItem> = ArrayList()

    // The rows a search left over; null when no search filters the list
    @JvmField
    var filteredList: ArrayList<DocumentItem>? = null

    // While set, a tap checks or unchecks the row instead of opening it
    @JvmField
    var isSelectionMode: Boolean = false

    // Set by Filter for a non-empty query, so screens do not reload under a search
    @JvmField
    var isSearching: Boolean = false

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.document_name)
        val size: TextView = view.findViewById(R.id.document_size)
        val date: TextView = view.findViewById(R.id.document_date)
        val star: AppCompatImageView = view.findViewById(R.id.document_star)
        val more: AppCompatImageView = view.findViewById(R.id.document_more)
    }

    /**
     * Filters by name, ignoring case. An empty query keeps every row in filteredList; the screens
     * then set filteredList back to null themselves.
     */
    class Filter(private val adapter: DocumentAdapter) {
        fun filter(text: String) {
            val query = text.lowercase()
            adapter.isSearching = query.isNotEmpty()
            adapter.filteredList = ArrayList(adapter.items.filter {
                it.fileName?.lowercase()?.contains(query) == true
            })
            adapter.notifyDataSetChanged()
            adapter.listener.onDataChanged()
        }
    }

    fun setSelectionMode(selectionMode: Boolean) {
        isSelectionMode = selectionMode
        notifyDataSetChanged()
    }

    // Checks every row shown, so the count equals itemCount
    fun selectAll() {
        for (item in rows()) {
            item.isChecked = true
        }
        notifyDataSetChanged()
    }

    fun clearSelection() {
        for (item in items) {
            item.isChecked = false
        }
        filteredList?.forEach { it.isChecked = false }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_document, parent, false)
        )
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                if (isSelectionMode) {
                    val item = rows()[position]
                    item.isChecked = !item.isChecked
                    notifyItemChanged(position)
                    listener.onSelectionChanged()
                } else {
                    listener.onItemClick(position)
                }
            }
        }
        holder.itemView.setOnLongClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemLongClick(position)
            }
            true
        }
        holder.star.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener.onFavButtonClick(position)
            }
        }
        holder.more.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener.onVertButtonClick(position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = rows()[position]
        holder.name.text = item.fileName
        holder.size.text = formatFileSize(item.fileSize)
        holder.date.text = SimpleDateFormat("MMM dd,yyyy").format(item.modifiedTime)
        if (mode == 1) {
            holder.star.visibility = View.GONE
        } else {
            holder.star.visibility = View.VISIBLE
            holder.star.setImageResource(if (item.isFav) R.drawable.ic_star_selected else R.drawable.ic_star)
        }
        holder.itemView.setBackgroundColor(if (item.isChecked) SELECTED_TINT else Color.TRANSPARENT)
    }

    private fun rows(): ArrayList<DocumentItem> = filteredList ?: items

    // 1024 steps, one decimal: 512 gives "512 B", 1536 gives "1.5 KB"
    private fun formatFileSize(size: Double): String {
        if (size < 1024) return "${size.toInt()} B"
        val kb = size / 1024
        if (kb < 1024) return String.format("%.1f KB", kb)
        val mb = kb / 1024
        if (mb < 1024) return String.format("%.1f MB", mb)
        return String.format("%.1f GB", mb / 1024)
    }

    companion object {
        // Translucent blue over checked rows
        private const val SELECTED_TINT = 0x331E88E5
    }
}
