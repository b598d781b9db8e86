/*
 * Binds UserEntity items to rows of an indexable list. Each row is inflated from one layout and
 * shows the item's nick, which is also the name the item is indexed under.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.modules.hospital.data.UserEntity
import com.pelnonix.yunwei.widgets.index.IndexableAdapter

/**
 * City rows of the indexed city list: each city is indexed by its nick and shows it.
 */
class CityListAdapter(context: Context) : IndexableAdapter<UserEntity>() {

    /**
     * Built once from the given context and reused for every row.
     */
    private val inflater = LayoutInflater.from(context)

    override fun getIndexName(item: UserEntity): String = item.nick

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        CityHolder(inflater.inflate(R.layout.hospital_item_city_name, parent, false))

    /**
     * The cast relies on content holders being the CityHolder made in onCreateContentViewHolder.
     */
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: UserEntity) {
        (holder as CityHolder).cityName.text = item.nick
    }

    private class CityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cityName: TextView = itemView.findViewById(R.id.tv_city_name)
    }
}
