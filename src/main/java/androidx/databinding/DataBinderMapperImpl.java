/*
 * Its constructor registers the app's generated mapper, so lookups work as soon as an instance
 * exists.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it hands every lookup to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.solrolin.customer.DataBinderMapperImpl());
    }
}
