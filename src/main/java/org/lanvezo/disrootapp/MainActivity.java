package org.lanvezo.disrootapp;

import androidx.appcompat.app.AppCompatActivity;

// SHELL: to be written (dashboard issue)
public class MainActivity extends AppCompatActivity {
}
