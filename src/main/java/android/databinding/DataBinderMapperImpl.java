package android.databinding;

/**
 * The mapper that DataBindingUtil loads by name, in the form the data-binding compiler writes it:
 * it hands each layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.fendevex.shindan.DataBinderMapperImpl());
  }
}
