/*
 * Integer login-type codes; LoginPresenter passes TYPE_PRIMARY to password setup.
 */
package cn.talvavel.seefm.presenter.login;

public interface LoginType {

	int	TYPE_PRIMARY	= 1;
	int	TYPE_SECONDARY	= 2;
}
