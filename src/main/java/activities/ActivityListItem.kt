package activities

//Parent Class
open class ActivityListItem
