package lorveno

/** Finds the ad network (business) of a name in the SDK config. */
interface AdBusinessLookup {
    /** The ad network named [type], or null when there is none of that name. */
    fun getAdBusiness(type: String): AdBusiness?
}
