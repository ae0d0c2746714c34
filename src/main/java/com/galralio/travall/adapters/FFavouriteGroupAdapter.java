package com.galralio.travall.adapters;

/** Only the type of a field in MyFavorites; nothing constructs it. */
public class FFavouriteGroupAdapter {
}
