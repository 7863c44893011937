// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (served only as an AAR, which Maven
// puts on no class path). Made as it is used here, vertical: the RecyclerView stand-in lays its
// items out in one column.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
