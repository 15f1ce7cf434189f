/*
 * Declares an empty class with no fields or methods.
 */
package team.dev.antitheft;

public class FragmentAntitheft
{
}
