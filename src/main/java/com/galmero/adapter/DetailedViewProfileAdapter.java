/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.galmero.adapter;

public class DetailedViewProfileAdapter {

}
