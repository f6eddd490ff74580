/*
 * Declares an empty class with no fields or methods.
 */
package com.garvario.caipiao.presistence.user;

public class MainInfoSet {}
