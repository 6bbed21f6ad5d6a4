package com.tortetec.safelyaway2;

// SKELETON: to be written (restore dialog)
public class RestoreGUI
{
}
