/*
 * An empty support Fragment subclass with no fields, methods or views of its own.
 */
package com.galralio.travall.tab.entity;

import android.support.v4.app.Fragment;

public class FVideoUploadDescription extends Fragment {
}
