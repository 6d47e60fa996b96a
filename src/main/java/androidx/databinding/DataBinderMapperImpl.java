package androidx.databinding;

/**
 * The app's merged mapper, the one DataBindingUtil asks: the app module's mapper, which brings the
 * library mappers through its collectDependencies().
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Built by DataBindingUtil's lookup. The whole setup is adding the app module's mapper.
   */
  DataBinderMapperImpl() {
    // Another mapper is asked only if this one's collectDependencies() reaches it.
    addMapper(new com.telvolio.fast.DataBinderMapperImpl());
  }
}
