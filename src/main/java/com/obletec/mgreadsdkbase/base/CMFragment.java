package com.obletec.mgreadsdkbase.base;

import android.support.v4.app.Fragment;

/**
 * Base of the reader SDK's fragments.
 */
public class CMFragment extends Fragment {
}
