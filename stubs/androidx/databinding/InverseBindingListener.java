// Stand-in for the data binding runtime (androidx.databinding): told when a two-way bound view changed.
package androidx.databinding;

public interface InverseBindingListener {
    void onChange();
}
