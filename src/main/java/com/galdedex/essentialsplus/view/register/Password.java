/*
 * Declares an empty, package-private annotation type that has no elements.
 */
package com.galdedex.essentialsplus.view.register;

@interface Password {}
