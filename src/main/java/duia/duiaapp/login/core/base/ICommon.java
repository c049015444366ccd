package duia.duiaapp.login.core.base;

/** What every screen of the login module offers (no member is named in this tree). */
public interface ICommon {
}
