/*
 * Empty activity that adds nothing to Activity's default behaviour.
 */
package example.adroid;

import android.app.Activity;

public class VerCliente2 extends Activity {}
