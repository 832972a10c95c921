/*
 * Has no fields and stands for a response whose body carries nothing to read.
 */
package com.fendevex.shindan.proCare.layers.network.dto;

public class EmptyResponse
{
}
