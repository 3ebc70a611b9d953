package androidx.databinding;

/**
 * The merged mapper of all modules that have bindings: here the app's own.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.solretix.idexservice.DataBinderMapperImpl());
    }
}
