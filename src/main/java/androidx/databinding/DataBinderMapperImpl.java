package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates; as the data-binding compiler would generate it, it
 * hands every layout on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zenlemex.traps.DataBinderMapperImpl());
    }
}
