package activities

import android.view.View

//Child Class
class PlaceholderViewHolder(view: View) : BaseViewHolder(view)
