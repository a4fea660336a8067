package com.neusoft.html.layout.nodes;

public class ContainerNode {
}
